package app.groupicon;

import android.content.Context;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;

import app.login.TwoFactorRequired;

/**
 * Holds the server's request for a second factor until the two-factor screen can be shown:
 * at once, or, with the biometric app lock on, once the user has passed the lock. A successful
 * two-factor login clears it.
 */
public class TwoFactorAuthLaunchHelper {

    private TwoFactorRequired pending;

    /** The server's latest answer: a request for a second factor, or null when none is needed. */
    public synchronized void publish(TwoFactorRequired event) {
        pending = event;
    }

    public synchronized TwoFactorRequired getPending() {
        return pending;
    }

    /** Opens the two-factor screen if the server asked for a second factor. */
    public void launchPending(Context context) {
        TwoFactorRequired event;
        synchronized (this) {
            event = pending;
        }
        if (event != null && event.getRequire()) {
            Context launcher = context != null ? context : App.getInstance();
            launcher.startActivity(LoginActivity.Companion.createTwoFactorIntent(launcher, event.getPwApiErrorCode()));
        }
    }

    /** The second factor was given: nothing is pending any more. */
    public synchronized void clear(Context appContext) {
        pending = null;
    }
}
