package locale;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wraps a screen's base context in attachBaseContext, so the views it inflates go through
 * ViewPump (the app's fonts), as ModuleActivity and LicencesActivity do directly.
 */
public final class LocaleWrapper {

    private LocaleWrapper() {
    }

    public static Context wrap(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }
}
