package com.zenvavan.glocomgo.ui.voicemail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pwcommand.TestKeyStore;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.auth.CredentialStore;
import pbx.PbxServer;

/** TEMPORARY until StandIn lands on main. */
public class S5Start {
    public PbxServer server;
    public PwService service;
    public MainActivity main;

    public S5Start start() throws Exception {
        TestKeyStore.install();
        server = new PbxServer(0).start();
        Profile profile = App.getInstance().profile;
        profile.setServerAddress("127.0.0.1");
        profile.setPwApiPort(server.port());
        profile.setSipServer("127.0.0.1");
        profile.setAllowAllCertificates(true);
        MainActivityStartTest.logIn();
        CredentialStore.INSTANCE.setEmail("alice@example.com");
        CredentialStore.INSTANCE.setPassword("alice-secret");
        service = Robolectric.buildService(PwService.class).create().startCommand(0, 1).get();
        waitFor(service::isSessionReady);
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(App.getInstance(), PwService.class), service.onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return this;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        server.stop();
    }
}
