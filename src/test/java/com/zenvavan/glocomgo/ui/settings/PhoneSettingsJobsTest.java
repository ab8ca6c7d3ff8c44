package com.zenvavan.glocomgo.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone settings page (the dialer's search sources), reached from the drawer's settings. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSettingsJobsTest {

    /** The phone settings page with its dialer sources (PhoneSettingsFragment) shown. */
    private static Activity dialerSources(Intent page) throws Exception {
        Activity phone = SettingsActivityTest.build(page);
        phone.findViewById(R.id.dialerItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return phone;
    }

    @Test
    public void aDialerSourceSwitchedOffStaysOffWhenThePageOpensAgain() throws Exception {
        MainActivityStartTest.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = SettingsActivityTest.openFromTheDrawer(main);
        SettingsActivityTest.tap(settings.findViewById(R.id.fragment_main_settings_list), 16);
        Intent page = shadowOf(settings).getNextStartedActivity();

        Activity phone = dialerSources(page);
        SwitchCompat extensions = phone.findViewById(R.id.firstSwitch);
        assertTrue(extensions.isChecked());
        extensions.performClick(); // the extensions source off
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.getInstance().getSharedPreferences("profile", 0).getBoolean("KEY_PHONE_DIALER_EXTENSION_SOURCE_ENABLED", true));

        Activity again = dialerSources(page);
        assertFalse(((SwitchCompat) again.findViewById(R.id.firstSwitch)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.secondSwitch)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.thirdSwitch)).isChecked());
    }
}
