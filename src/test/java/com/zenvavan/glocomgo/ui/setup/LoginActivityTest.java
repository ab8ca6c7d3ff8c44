package com.zenvavan.glocomgo.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.PointF;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.api.Api;
import com.zenvavan.glocomgo.api.UpdateApi;
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;


import androidx.fragment.app.DialogFragment;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.login.TwoFactorAuthFragment;
import app.settings.AccountCreatedDialog;
import pbx.PbxClient;
import pbx.PbxServer;

/** The JDK's own TLS on both ends: the stand-in's server sockets don't run on Conscrypt. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Without an SRV record for the typed server the app reaches its PW port 10009 there. */
    private static PbxServer server;
    private static PbxServer web;

    static {
        // Before CredentialStore opens the key store, which it does once a process.
        com.zenvavan.glocomgo.pwcommand.TestKeyStore.install();
    }

    @BeforeClass
    public static void startTheStandIn() throws Exception {
        server = new PbxServer(10009).start();
        // The same server's web side at the typed address without a port (SSO page and check).
        web = new PbxServer(80, server.pbx()).start();
    }

    @AfterClass
    public static void stopTheStandIn() {
        web.stop();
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

    /** Api makes its own client again on next use (forgotPassword... replaced it). */
    @After
    public void dropTheReplacedApi() throws Exception {
        Field instance = Api.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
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
    public void fromTheLauncherThroughTheLoginScreenToTheMainScreen() throws Exception {
        App app = App.getInstance();
        Profile profile = app.profile;
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first run asks for the privacy policy first.
        assertEquals(PrivacyPolicyState.NOT_ACCEPTED, profile.getPrivacyPolicyState());
        policyDialog(activity).findViewById(R.id.privacy_policy_accept_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrivacyPolicyState.ACCEPTED, profile.getPrivacyPolicyState());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialogFrag"));

        ((EditText) activity.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("alice-secret");
        ((EditText) activity.findViewById(R.id.server)).setText("127.0.0.1");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isProfileComplete());
        assertFalse(profile.isLoggedOut());
        assertEquals("1001", profile.getExtension());
        assertEquals("127.0.0.1", profile.getServerAddress());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        View bar = ((ViewGroup) main.findViewById(R.id.bottom_nav_wrapper)).getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The main screen makes the device's push key pair (the first login made none) before the
        // service it started is up; the service uploads the key once its session is ready.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PwService.class.getName(), started.getComponent().getClassName());
        waitFor(() -> !TextUtils.isEmpty(profile.getPublicKey()));
        assertFalse(TextUtils.isEmpty(profile.getPublicKey()));
        ServiceController<PwService> service = Robolectric.buildService(PwService.class, started).create().startCommand(0, 1);
        try {
            waitFor(() -> server.pbx().pushKeys("alice@example.com").contains(profile.getPublicKey()));
            assertTrue(service.get().isSessionReady());
            assertEquals(List.of(profile.getPublicKey()), server.pbx().pushKeys("alice@example.com"));
        } finally {
            service.destroy();
        }
    }

    private static Dialog policyDialog(LoginActivity activity) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialogFrag")).getDialog();
    }

    /** The service that the main screen starts logs in with what the login stored. */
    private static void assertTheServiceLogsIn() throws Exception {
        ServiceController<PwService> service = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        try {
            waitFor(() -> service.get().isSessionReady());
            assertTrue(service.get().isSessionReady());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheApp() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        policyDialog(activity).findViewById(R.id.privacy_policy_cancel_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(PrivacyPolicyState.NOT_ACCEPTED, App.getInstance().profile.getPrivacyPolicyState());
    }

    @Test
    public void ssoAccountSignsInOnTheServersPageAndComesBackLoggedIn() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.sso_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.sso_server_input)).setText("127.0.0.1");
        activity.findViewById(R.id.sso_server_continue_button).performClick();
        waitFor(() -> activity.findViewById(R.id.sso_continue_button) != null);
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.sso_server_text)).getText().toString());
        activity.findViewById(R.id.sso_continue_button).performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri page = browser.getData();
        assertEquals("/sso/auth", page.getPath());
        // The browser's part: Gina signs in on the server's page, which sends her back to the app.
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1" + page.getPath() + "?" + page.getQuery()).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("email=gina%40example.com&password=gina-sso".getBytes(StandardCharsets.UTF_8));
        assertEquals(302, post.getResponseCode());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(post.getHeaderField("Location"))));
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Profile profile = App.getInstance().profile;
        assertTrue(profile.isProfileComplete());
        assertEquals("1006", profile.getExtension());
        assertEquals("gina@example.com", profile.getEmail());
        assertTheServiceLogsIn();
    }

    @Test
    public void anSsoRedirectWithoutATokenIsRefused() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("glocom://sso_login")));
        String failed = activity.getString(R.string.sso_login_failed_error_title);
        waitFor(() -> hasText(activity.getWindow().getDecorView(), failed));

        assertTrue(hasText(activity.getWindow().getDecorView(), failed));
        assertFalse(activity.isFinishing());
        assertFalse(App.getInstance().profile.isProfileComplete());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The device trusts the server's HTTPS certificate (the stand-in's is self-signed), and its
     * Retrofit answers on the main thread as Retrofit does on Android (on the JVM it would not).
     */
    private static void trustTheStandInOverHttps() throws Exception {
        OkHttpClient client = StandIn.trusting(new OkHttpClient.Builder(), server).build();
        Field instance = Api.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new Retrofit.Builder().baseUrl(UpdateApi.BASE_URL).client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(UpdateApi.class));
    }

    @Test
    public void forgotPasswordMailsAResetLinkToTheTypedAddress() throws Exception {
        trustTheStandInOverHttps();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText email = activity.findViewById(R.id.email);
        activity.findViewById(R.id.fragment_login_forgot_password_btn).performClick();
        assertEquals(activity.getString(R.string.label_field_neccessary), email.getError().toString());

        email.setText("alice@example.com");
        ((EditText) activity.findViewById(R.id.server)).setText("127.0.0.1:" + server.port());
        activity.findViewById(R.id.fragment_login_forgot_password_btn).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AccountCreatedDialog.TAG) != null);
        Dialog reset = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AccountCreatedDialog.TAG)).getDialog();
        assertTrue(((TextView) reset.findViewById(R.id.fragment_password_reset_message)).getText().toString().contains("alice@example.com"));
        reset.findViewById(R.id.fragment_password_reset_btn).performClick();
        String sent = activity.getString(R.string.dialog_message_password_reset_link_sent);
        waitFor(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sent));

        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sent));
    }

    /** Taps the QR button (camera allowed) and hands the scanner's text back to the login screen. */
    private static void scan(LoginActivity activity, String text) {
        activity.findViewById(R.id.qr_button).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeReaderActivity.class.getName(), reader.getComponent().getClassName());
        ActivityController<QrCodeReaderActivity> scanner = Robolectric.buildActivity(QrCodeReaderActivity.class, reader);
        scanner.get().setTheme(R.style.AppTheme_NoActionBar);
        QrCodeReaderActivity camera = scanner.setup().get();
        camera.onQRCodeRead(text, new PointF[0]);
        shadowOf(activity).receiveResult(reader, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScannedQrCodeFillsTheLoginFormAndAnUnknownOneIsRefused() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Button qr = activity.findViewById(R.id.qr_button);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertFalse(qr.getText().toString().isEmpty());
        scan(activity, "not a login code");
        assertEquals(activity.getString(R.string.qr_code_not_recognized), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.email)).getText().toString());

        scan(activity, "{\"email\":\"alice@example.com\",\"password\":\"alice-secret\",\"server\":\"127.0.0.1\"}");
        assertEquals("alice@example.com", ((EditText) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("127.0.0.1", ((EditText) activity.findViewById(R.id.server)).getText().toString());
        activity.findViewById(R.id.login_button).performClick();
        waitFor(activity::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", App.getInstance().profile.getExtension());
    }

    @Test
    public void theServerAsksForANewPasswordAtTheFirstLogin() throws Exception {
        server.pbx().requireNewPassword("bob@example.com");
        LoginActivity activity = typeAndLogIn("bob@example.com", "bob-secret");
        waitFor(() -> activity.findViewById(R.id.fragment_new_password) != null);
        EditText password = activity.findViewById(R.id.fragment_new_password);
        EditText retyped = activity.findViewById(R.id.fragment_retype_password);

        password.setText("Bob-Secret-2");
        retyped.setText("Bob-Secret-3");
        activity.findViewById(R.id.fragment_new_password_done).performClick();
        assertEquals(activity.getString(R.string.password_missmatch), retyped.getError().toString());

        retyped.setText("Bob-Secret-2");
        activity.findViewById(R.id.fragment_new_password_done).performClick();
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", App.getInstance().profile.getExtension());
        assertTrue(App.getInstance().profile.isProfileComplete());
        new PbxClient(server, "bob@example.com", "Bob-Secret-2").close();
    }

    /** Turning the device on the login screen keeps one login form and one policy question. */
    @Test
    public void turningTheLoginScreenKeepsOneLoginForm() {
        // The first run, as the launcher leaves it: the policy is still to be accepted.
        App.getInstance().profile.setPrivacyPolicyState(PrivacyPolicyState.NOT_ACCEPTED);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        List<androidx.fragment.app.Fragment> shown = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, shown.stream().filter(fragment -> fragment instanceof app.login.LoginFragment).count());
        assertEquals(1, shown.stream().filter(fragment -> "PrivacyPolicyDialogFrag".equals(fragment.getTag())).count());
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
    public void twoFactorAccountIsAskedForTheCodeAndOnlyTheRightOneLogsIn() throws Exception {
        LoginActivity activity = typeAndLogIn("dave@example.com", "dave-secret");

        waitFor(() -> activity.findViewById(R.id.et_otp_code) != null);

        assertTrue(activity.getSupportFragmentManager().getFragments().get(
                activity.getSupportFragmentManager().getFragments().size() - 1) instanceof TwoFactorAuthFragment);
        EditText code = activity.findViewById(R.id.et_otp_code);
        assertNotNull(code);
        assertFalse(activity.isFinishing());
        assertFalse(App.getInstance().profile.isProfileComplete());

        String right = pbx.Pbx.totp("JBSWY3DPEHPK3PXP", System.currentTimeMillis() / 1000);
        code.setText(right.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_send_otp_code).performClick();
        waitFor(() -> code.getError() != null);
        assertEquals(activity.getString(R.string.otp_code_invalid), code.getError().toString());
        assertFalse(activity.isFinishing());

        code.setText(pbx.Pbx.totp("JBSWY3DPEHPK3PXP", System.currentTimeMillis() / 1000));
        activity.findViewById(R.id.btn_send_otp_code).performClick();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", App.getInstance().profile.getExtension());
        assertTrue(App.getInstance().profile.isProfileComplete());
        assertTheServiceLogsIn();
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
