package com.zenvavan.glocomgo;

import com.zenvavan.glocomgo.pw.ExtensionsAvatars;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pwcommand.TestKeyStore;
import com.zenvavan.glocomgo.service.CommonNotificationsManager;
import com.zenvavan.glocomgo.sip.service.MediaManager;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import app.calllog.CallLogger;
import app.conference.SettingsCache;
import app.notify.NotificationHelper;
import audio.AudioRouter;

/**
 * The application of every test (robolectric.properties): App on a device key store, which
 * Robolectric lacks. It is installed before App.onCreate, because CredentialStore opens the key
 * store once, for all the test classes that share a sandbox, whichever of them runs first. Each
 * test's application stands for a new process: the singletons that hold the previous one, its
 * executors and its subscribers go (Glide's too).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        TestKeyStore.install();
        forget(NotificationHelper.class, "instance");
        forget(EventBus.class, "defaultInstance");
        forget(ChatManager.class, "sInstance");
        forget(ChatSyncManager.class, "sInstance");
        forget(ChatFileTransferManager.class, "instance");
        forget(CommonNotificationsManager.class, "instance");
        forget(CallLogger.class, "instance");
        forget(AudioRouter.class, "instance");
        forget(MediaManager.class, "instance");
        forget(SettingsCache.class, "instance");
        forget(PbxwareConfig.class, "instance");
        forget(ExtensionsAvatars.class, "instance");
        Glide.tearDown();
        super.onCreate();
    }

    private static void forget(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
