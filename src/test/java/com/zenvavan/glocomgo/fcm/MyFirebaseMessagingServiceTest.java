package com.zenvavan.glocomgo.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.receiver.NotificationBroadcastReceiver;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;

import app.voicemail.VoicemailMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private KeyPair keys;
    private MyFirebaseMessagingService service;

    @Before
    public void deviceKeyAndPermission() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        App.getInstance().profile.setPrivateKey(keys.getPrivate());
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** A push as the PBX seals it for this device: RSA-wrapped AES key, IV + AES/GCM data. */
    private RemoteMessage push(String json) throws Exception {
        byte[] aesKey = new byte[16];
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(aesKey);
        new SecureRandom().nextBytes(iv);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(sealed, 0, data, iv.length, sealed.length);
        Map<String, String> fields = new HashMap<>();
        fields.put("key", Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP));
        fields.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        return new RemoteMessage(fields);
    }

    @Test
    public void callPushWakesThePwService() throws Exception {
        service.onMessageReceived(push("{\"what\":\"call\",\"from\":\"Bob Baker <1002>\"}"));

        Intent started = shadowOf(App.getInstance()).getNextStartedService();
        assertNotNull(started);
        assertEquals(PwService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void missedCallPushIsNotifiedAndItsDismissActionClearsIt() throws Exception {
        service.onMessageReceived(push("{\"what\":\"missed_call\",\"from\":\"1002\",\"payload\":"
                + "\"{\\\"event\\\":\\\"missed_call\\\",\\\"from\\\":\\\"1002\\\",\\\"remote_name\\\":\\\"Bob Baker\\\",\\\"type\\\":0}\"}"));
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The avatar loads on Glide's threads before the notification goes up.
        for (int i = 0; i < 100 && shadowOf(manager).getNotification("1002", 12) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification missed = shadowOf(manager).getNotification("1002", 12);
        assertNotNull(missed);

        Intent dismiss = shadowOf(missed.deleteIntent).getSavedIntent();
        new NotificationBroadcastReceiver().onReceive(App.getInstance(), dismiss);

        assertNull(shadowOf(manager).getNotification("1002", 12));
    }

    @Test
    public void voicemailPushIsNotifiedAndItsTapOpensTheVoicemails() throws Exception {
        service.onMessageReceived(push("{\"what\":\"voicemail\",\"payload\":\"{\\\"from\\\":\\\"1002\\\"}\"}"));
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification("1002", 5) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification voicemail = shadowOf(manager).getNotification("1002", 5);
        assertNotNull(voicemail);

        Intent tap = shadowOf(voicemail.contentIntent).getSavedIntent();
        MainActivityStartTest.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(VoicemailMainFragment.class,
                main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content).getClass());
    }
}
