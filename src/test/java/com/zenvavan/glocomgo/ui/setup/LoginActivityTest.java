package com.zenvavan.glocomgo.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import pbx.PbxServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PbxServer server;

    @Before
    public void startTheStandIn() throws Exception {
        server = new PbxServer(0).start();
        Profile profile = App.getInstance().profile;
        profile.setAllowAllCertificates(true);
        profile.save();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity typeAndLogIn(String email, String password) {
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
        assertTrue(profile.getCompleted());
        assertEquals("1001", profile.getExtension());
        assertEquals("127.0.0.1", profile.getServerAddress());
    }
}
