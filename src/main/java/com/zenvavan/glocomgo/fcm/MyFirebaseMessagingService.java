/*
 * Receives FCM data messages and checks app and user settings. It then decrypts the payload and
 * dispatches on its "what" field to calls, chat, meetings, voicemail, attention events, SMS and
 * missed calls. An early return skips the final notification-body log. Any exception in decoding
 * or dispatch is caught and only printed, which drops that message. Token refreshes are stored in
 * preferences and announced on EventBus together with the previous token.
 */
package com.zenvavan.glocomgo.fcm;

import app.chat.push.ChatPushHandler;
import app.base.CallEvent;
import app.base.MissedCallNotification;
import app.meetingconnector.MeetingNotification;
import app.notify.NotificationHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import app.groupicon.Logger;
import app.groupicon.PermissionHelper;
import util.PushDecryptor;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import voicemail.VoicemailPush;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";
    /**
     * Called when a message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug(TAG, "onMessageReceived: " + remoteMessage);

        Logger.debug(TAG, "RemoteMessage: " + remoteMessage);

        // The gates run in order: a quit app drops everything. The debug preference then shows the
        // raw data map, before the enabled check and the Android 13 notification-permission check
        // can return.
        if (App.getInstance().prefs.getBoolean("appQuit", false)) {
            Logger.info(TAG, "Received notification while app is quit, no-op...");
            return;
        }

        if (App.getInstance().prefs.getBoolean("PUSH_NOTIFICATIONS_DEBUG", false))
            NotificationHelper.getInstance(this).showDebugPushNotif(remoteMessage.getData().toString());

        if (!App.getInstance().prefs.getBoolean("PUSH_NOTIFICATIONS_ENABLED", true)) {
            Logger.info(TAG, "Got push notification but handling is disabled in settings");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionHelper.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
            Logger.info(TAG, "Got push notification but user hasn't enabled post notification permission");
            return;
        }

        try {
            String key = remoteMessage.getData().get("key");
            // The "data" field is decrypted with the message's "key" and the profile's private
            // key. If the decoded JSON has no "what", getAsString is called on null and throws,
            // and the catch absorbs it.
            String decodedJsonStr = PushDecryptor.decrypt(key, remoteMessage.getData().get("data"), App.getInstance().profile.getPrivateKey());

            JsonObject decodedJson = App.getInstance().gson.fromJson(decodedJsonStr, JsonObject.class);

            Logger.debug(TAG, "decodedJson=" + decodedJson);

            String what = decodedJson.get("what").getAsString();
            JsonElement from = decodedJson.get("from");
            String f = null;
            if (from != null)
                f = from.getAsString();

            // At most one of these separate if blocks matches, because "what" holds a single
            // value. For a call with SIP over mobile data turned off while on mobile data, angle
            // brackets in the sender become parentheses for the notification. A missing "from"
            // makes replace throw into the catch.
            if (what.equals("call")) {
                if (!App.getInstance().prefs.getBoolean("sipOverMobile", true) && App.getInstance().isMobileDataConnected()) {
                    Logger.info(TAG, "got call notification but mobile is connected and SIP is disabled on mobile");
                    f = f.replace("<", "(").replace(">", ")");
                    NotificationHelper.getInstance(this).showSipDisabledCallNotif(f);
                    return;
                }

                // Otherwise a partial wake lock keeps the CPU running while PwService is moved to
                // the started state and scheduleStopServices is called. The lock is released by
                // its 60000 ms timeout.
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                final int wakeFlags;
                wakeFlags = PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
                PowerManager.WakeLock lock = pm.newWakeLock(wakeFlags,
                        "com.example.communicatorgo6play:"+ "fcmwakelock");
                lock.acquire(60000);

                PwService.moveToStartedState(this);
                App.getInstance().scheduleStopServices();
            }

            // Chat requires a sender and unblocked pushes. The handler receives the Room DAOs, the
            // user id, the notification helper and ChatManager.
            if (what.equals("im") && f != null && !App.getInstance().isPushBlocked()) {
                new ChatPushHandler().handleDecryptedMessage(
                        decodedJson,
                        App.getInstance().gson,
                        App.roomDb.getChatDao(),
                        App.roomDb.getThreadDao(),
                        App.roomDb.getMessageDao(),
                        App.getInstance().profile.getUserId(),
                        App.roomDb.getChatLastSeenDao(),
                        NotificationHelper.getInstance(App.getInstance()),
                        ChatManager.getInstance());
            }

            if (what.equals("meeting")) {
                // The payload is a JSON string nested inside the JSON, so it is parsed a second
                // time into MeetingNotification. The voicemail, attention and missed-call branches
                // do the same with their own types, and a missing payload throws into the catch.
                JsonElement jsonElement = decodedJson.get("payload");
                MeetingNotification notif = App.getInstance().gson.fromJson(jsonElement.getAsString(), MeetingNotification.class);
                if (notif != null)
                    NotificationHelper.getInstance(this).showCallerNotifAsync(notif);
            }

            if (what.equals("voicemail")) {
                JsonElement jsonElement = decodedJson.get("payload");
                VoicemailPush voicemailTextEntry = App.getInstance().gson.fromJson(jsonElement.getAsString(), VoicemailPush.class);
                if (voicemailTextEntry != null)
                    NotificationHelper.getInstance(this).showNotificationFrom(voicemailTextEntry.getEntry());
            }

            if (what.equals("attention")) {
                JsonElement jsonElement = decodedJson.get("payload");
                CallEvent attentionNotif = App.getInstance().gson.fromJson(jsonElement.getAsString(), CallEvent.class);

                if (attentionNotif != null) {
                    NotificationHelper.getInstance(this).showAttentionEventNotification(attentionNotif.getFrom());
                }
            }

            if (what.equals("sms") && !App.getInstance().isPushBlocked()) {
                // SMS handling is passed as a task to the SmsManager's execute method instead of
                // running inline here.
                App.getInstance().appContainer.getSmsManager().execute(() -> processSms(decodedJson));
            }

            if (what.equals("missed_call") && !App.getInstance().isPushBlocked()) {
                JsonElement jsonElement = decodedJson.get("payload");
                MissedCallNotification missedCall = App.getInstance().gson.fromJson(jsonElement.getAsString(), MissedCallNotification.class);

                if (missedCall != null)
                    NotificationHelper.getInstance(this).showMissedCallEventNotification(missedCall);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.debug(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when the registration token is generated or updated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.debug(TAG, "Refreshed token");
        updateToken(token);
    }

    /**
     * The old token defaults to "" when none is stored. The new one is saved with apply before the
     * TokenUpdated event carries both.
     */
    private void updateToken(String token) {
        String oldToken = App.getInstance().prefs.getString("token", "");
        App.getInstance().prefs.edit().putString("token", token).apply();
        EventBus.getDefault().post(new PwEvents.TokenUpdated(oldToken, token));
    }

    private static void processSms(JsonObject decodedJson) {
        App.getInstance().appContainer.getSmsManager().onNotification(decodedJson);
    }
}
