package com.zenvavan.glocomgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pwcommand.TestKeyStore;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import org.pjsip.call.CallInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyStore;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.auth.CredentialStore;
import okhttp3.OkHttpClient;

import pbx.PbxServer;

/**
 * Test helper: the PBX stand-in with the app logged in to it as alice (ext 1001). start() runs the
 * server on a free port, points the profile at it, stores the login, starts the real PwService and
 * waits for its session; screens that bind to PwService get its binder. stop() ends both.
 * A test class takes it as a rule (StandInRule); the key store is installed by TestApp.
 */
public final class StandIn {
    public PbxServer server;
    public ServiceController<PwService> controller;

    public static void keyStore() {
        TestKeyStore.install();
    }

    /** The client trusts the server's self-made certificate (the device's clients trust the system's). */
    public static OkHttpClient.Builder trusting(OkHttpClient.Builder client, PbxServer server) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("pbx", server.certificate());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        return client.sslSocketFactory(tls.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]);
    }

    public static StandIn start() throws Exception {
        StandIn s = new StandIn();
        s.server = new PbxServer(0).start();
        Profile profile = App.getInstance().profile;
        profile.setServerAddress("127.0.0.1");
        profile.setPwApiPort(s.server.port());
        profile.setAllowAllCertificates(true);
        MainActivityStartTest.logIn();
        CredentialStore.INSTANCE.setEmail("alice@example.com");
        CredentialStore.INSTANCE.setPassword("alice-secret");
        s.controller = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        PwService service = s.controller.get();
        waitFor(service::isSessionReady);
        if (!service.isSessionReady()) throw new IllegalStateException("no session with the stand-in");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PwService.class), service.onBind(null));
        return s;
    }

    public PwService service() {
        return controller.get();
    }

    /** The launcher, set up (created, started, resumed, visible). */
    public MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public void stop() {
        if (controller != null) controller.destroy();
        if (server != null) server.stop();
    }

    /** Runs the main looper (100 ms steps) until the condition holds or 15 s have passed. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets up the call screen that was started last and checks that it placed one call, to the number. */
    public void assertCallPlacedTo(String number) throws Exception {
        Intent call = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), call.getComponent().getClassName());
        Robolectric.buildActivity(OngoingCallActivity.class, call).setup();
        idle();
        CallInfo[] placed = service().getCalls().toArray(new CallInfo[0]);
        assertEquals(1, placed.length);
        assertTrue(placed[0].getRemoteInfo().contains(number));
    }

    /** Opens the contact picker that the activity started, types the number, invites it and hands the result back. */
    public static void pickNumber(Activity from, String number) {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, pick.intent).setup().get();
        shadowOf(picker).clickMenuItem(R.id.menu_pick_contacts_add_numbers);
        idle();
        AlertDialog typed = (AlertDialog) ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("fragment_add_phone_number")).getDialog();
        ((EditText) typed.findViewById(R.id.edit_text_edit_fragment_value)).setText(number);
        typed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        picker.findViewById(R.id.activity_pick_contacts_invite_selected).performClick();
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }
}
