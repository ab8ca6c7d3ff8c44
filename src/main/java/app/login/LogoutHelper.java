package app.login;

import android.app.Activity;

/**
 * Abstraction over the logout flow. The default implementation wraps
 * App.logOutAsync(...).
 */
public interface LogoutHelper {
    /**
     * Starts the logout flow for the given activity and request code.
     */
    void logout(Activity activity, int requestCode);
}
