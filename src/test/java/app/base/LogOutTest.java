package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.auth.CredentialStore;

import pbx.Pbx;
import pbx.PbxServer;

/** Log out: the server's answer logs the user out, and the main screen gives way to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    private PbxServer server;
    private ServiceController<PwService> service;

    @After
    public void stop() {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    @Test
    public void aServerOlderThanSevenLogsOutToTheLoginScreen() throws Exception {
        JsonObject settings = Pbx.loadSettings(null);
        settings.addProperty("pbxware_version", "6.5.0");
        server = new PbxServer(0, settings).start();
        Profile profile = App.getInstance().profile;
        profile.setServerAddress("127.0.0.1");
        profile.setPwApiPort(server.port());
        profile.setAllowAllCertificates(true);
        MainActivityStartTest.logIn();
        CredentialStore.INSTANCE.setEmail("alice@example.com");
        CredentialStore.INSTANCE.setPassword("alice-secret");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.idle();
        shadowOf(App.getInstance()).clearNextStartedActivities();

        service = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        StandIn.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);

        assertTrue(profile.isLoggedOut());
        assertFalse(profile.isProfileComplete());
        assertEquals("", profile.getExtension());
        Intent login = shadowOf(App.getInstance()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("PW_API_RESPONSE_ERROR_CODE", -1));

        // Back on the main screen (still in the task's history): it gives way to the login screen.
        main.pause().resume();
        StandIn.idle();
        assertTrue(main.get().isFinishing());
        Intent again = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
    }
}
