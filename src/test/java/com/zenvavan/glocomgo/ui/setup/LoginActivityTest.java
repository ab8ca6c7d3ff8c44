package com.zenvavan.glocomgo.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.login.TwoFactorAuthFragment;
import pbx.PbxServer;

/** The JDK's own TLS on both ends: the stand-in's server sockets don't run on Conscrypt. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Without an SRV record for the typed server the app reaches its PW port 10009 there. */
    private static PbxServer server;

    static {
        // Before CredentialStore opens the key store, which it does once a process.
        com.zenvavan.glocomgo.pwcommand.TestKeyStore.install();
    }

    @BeforeClass
    public static void startTheStandIn() throws Exception {
        server = new PbxServer(10009).start();
    }

    @AfterClass
    public static void stopTheStandIn() {
        server.stop();
    }

    @Before
    public void trustTheStandInsCertificate() throws Exception {
        // App.onCreate opened CredentialStore before this class could install the key store.
        java.lang.reflect.Field decryptor = app.auth.CredentialStore.class.getDeclaredField("decryptor");
        decryptor.setAccessible(true);
        if (decryptor.get(null) == null) decryptor.set(null, new app.auth.Decryptor());
        Profile profile = App.getInstance().profile;
        profile.setAllowAllCertificates(true);
        profile.save();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginActivity typeAndLogIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.server)).setText("127.0.0.1");
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void passwordLoginStoresTheProfileAndOpensMain() throws Exception {
        LoginActivity activity = typeAndLogIn("alice@example.com", "alice-secret");
        Profile profile = App.getInstance().profile;

        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isProfileComplete());
        assertFalse(profile.isLoggedOut());
        assertEquals("1001", profile.getExtension());
        assertEquals("127.0.0.1", profile.getServerAddress());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        LoginActivity activity = typeAndLogIn("alice@example.com", "not-her-password");

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);

        Dialog error = ShadowDialog.getLatestDialog();
        assertNotNull(error);
        assertEquals("Wrong e-mail address or password",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(App.getInstance().profile.isProfileComplete());
    }

    @Test
    public void twoFactorAccountIsAskedForTheCode() throws Exception {
        LoginActivity activity = typeAndLogIn("dave@example.com", "dave-secret");

        waitFor(() -> activity.findViewById(R.id.et_otp_code) != null);

        assertTrue(activity.getSupportFragmentManager().getFragments().get(
                activity.getSupportFragmentManager().getFragments().size() - 1) instanceof TwoFactorAuthFragment);
        assertNotNull(activity.findViewById(R.id.et_otp_code));
        assertFalse(activity.isFinishing());
        assertFalse(App.getInstance().profile.isProfileComplete());
    }

    @Test
    public void theFormIsCheckedBeforeTheServerIsAsked() throws Exception {
        LoginActivity activity = typeAndLogIn("alice.example.com", "alice-secret");
        waitFor(() -> ((EditText) activity.findViewById(R.id.email)).getError() != null);
        assertEquals(activity.getString(R.string.not_valid_email_address),
                ((EditText) activity.findViewById(R.id.email)).getError().toString());

        ((EditText) activity.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.password_is_missing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backTwiceOnTheTwoFactorScreenLogsOutToTheLoginScreen() throws Exception {
        Profile profile = App.getInstance().profile;
        profile.setExtension("1004");
        profile.setCompleted(true).setLoggedOut(false);
        profile.save();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.Companion.createTwoFactorIntent(App.getInstance(), 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_logout_confirmation), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isLoggedOut());

        activity.onBackPressed();
        waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);

        assertTrue(profile.isLoggedOut());
        assertFalse(profile.isProfileComplete());
        Intent login = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
