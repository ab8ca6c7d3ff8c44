package com.zenvavan.glocomgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import pbx.PbxServer;

/**
 * Starts the program, as the device would: the PBX stand-in on this machine's PW port 10009, then
 * the launcher, which opens the login screen (the stand-in's self-made certificate trusted); alice logs in to 127.0.0.1 through it, the main
 * screen starts PwService and its directory tab shows the stand-in's extensions. Each screen is
 * saved as a PNG in target/ and its texts are printed. Run it with
 * {@code mvn -B -o -q test -Dtest=StartProgram}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        PbxServer server = new PbxServer(10009).start();
        App.getInstance().profile.setAllowAllCertificates(true); // the stand-in's certificate is self-made
        try {
            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            StandIn.idle();
            ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialogFrag"))
                    .requireDialog().findViewById(R.id.privacy_policy_accept_button).performClick();
            StandIn.idle();
            ((EditText) login.findViewById(R.id.email)).setText("alice@example.com");
            ((EditText) login.findViewById(R.id.password)).setText("alice-secret");
            ((EditText) login.findViewById(R.id.server)).setText("127.0.0.1");
            show(login, "login");
            login.findViewById(R.id.login_button).performClick();
            StandIn.waitFor(login::isFinishing);

            Intent next = shadowOf(login).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Intent started = shadowOf(App.getInstance()).getNextStartedService();
            PwService service = Robolectric.buildService(PwService.class, started).create().startCommand(0, 1).get();
            StandIn.waitFor(service::isSessionReady);
            ViewGroup bar = main.findViewById(R.id.bottom_nav_wrapper);
            bar.getChildAt(0).findViewById(1).performClick();
            StandIn.waitFor(() -> texts(main.getWindow().getDecorView(), new StringBuilder()).indexOf("Bob Baker") >= 0);
            show(main, "main");
        } finally {
            server.stop();
        }
    }

    /** Saves the screen as target/start-NAME.png and prints its texts. */
    private static void show(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        StandIn.idle();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " screen (" + png + "):" + texts(screen, new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
