// Stand-in for Firebase Cloud Messaging's service (firebase-messaging is not usable here): an
// Android service whose subclass gets the push messages and token changes. Whoever delivers a
// push calls onMessageReceived; FirebaseMessaging reports a new token through onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
