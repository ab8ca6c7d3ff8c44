package com.zenvavan.glocomgo.pwcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.auth.CredentialStore;

import pbx.PbxServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PwServiceTest {

    private PbxServer server;
    private ServiceController<PwService> controller;

    @BeforeClass
    public static void keyStore() {
        TestKeyStore.install();
    }

    @Before
    public void pointTheProfileAtTheStandIn() throws Exception {
        server = new PbxServer(0).start();
        Profile profile = App.getInstance().profile;
        profile.setServerAddress("127.0.0.1");
        profile.setPwApiPort(server.port());
        profile.setAllowAllCertificates(true);
        profile.setLoggedOut(false);
        profile.save();
        CredentialStore.INSTANCE.setEmail("alice@example.com");
        CredentialStore.INSTANCE.setPassword("alice-secret");
    }

    @After
    public void stop() {
        if (controller != null) controller.destroy();
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceLogsInAndInitialises() throws Exception {
        controller = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        PwService service = controller.get();

        waitFor(service::isSessionReady);

        assertTrue(service.isSessionReady());
        assertEquals("1001", App.getInstance().profile.getExtension());
    }

    @Test
    public void connectionComesBackAfterTheServerDropsIt() throws Exception {
        controller = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        PwService service = controller.get();
        waitFor(service::isSessionReady);
        int port = server.port();

        server.stop();
        waitFor(() -> !service.isSessionReady());
        assertTrue(!service.isSessionReady());
        server = new PbxServer(port, server.pbx()).start();
        waitFor(service::isSessionReady);

        assertTrue(service.isSessionReady());
    }
}
