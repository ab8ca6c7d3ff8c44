package app.login;

import android.app.Activity;

import com.zenvavan.glocomgo.App;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of [LogoutHelper] that wraps the existing [App.logOutAsync] logic.
 */
public final class LogoutHelperImpl implements LogoutHelper {
    /**
     * Checks that the activity is non-null, then hands both arguments to App's logout unchanged.
     */
    @Override
    public void logout(Activity activity, int requestCode) {
        // A null activity fails here, before the App singleton is touched.
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Delegate to existing logic in App
        App.getInstance().logOutAsync(activity, requestCode);
    }
}
