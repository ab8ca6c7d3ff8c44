package com.zenvavan.glocomgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.NavSettings;
import com.zenvavan.glocomgo.ui.chat.ChatListFragment;
import com.zenvavan.glocomgo.ui.settings.EditPresenceDialogFragment;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.editablenav.BottomNavEditActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import navigation.NavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen after login, its tabs and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
    }

    @Test
    public void afterLoginEachTabAndEachDrawerEntryOpensItsScreen() throws Exception {
        MainActivityStartTest.logIn();
        App app = App.getInstance();
        app.profile.setServerAddress("127.0.0.1");
        NavSettings nav = NavSettings.createDefault(); // bottom: dashboard, calls, directory, voicemail; side: conferences
        nav.getBottomItems().add(new NavItem(8, "sht_ic_chat"));
        nav.getSideItems().add(new NavItem(10, "sht_ic_sms"));
        nav.getSideItems().add(new NavItem(11, "ic_meeting"));
        app.prefs.edit().putString(App.PREF_NAV_SETTINGS, app.gson.toJson(nav)).apply();
        app.reload();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationViewEx bar = (BottomNavigationViewEx) ((ViewGroup) activity.findViewById(R.id.bottom_nav_wrapper)).getChildAt(0);
        assertEquals(app.dashboard.DashboardFragment.class, shown(activity).getClass()); // the first tab shows at start

        Map<Integer, Class<?>> tabs = new LinkedHashMap<>();
        tabs.put(0, app.dialer.PhoneDialerFragment.class);
        tabs.put(1, app.directory.DirectoryFragment.class);
        tabs.put(3, app.voicemail.VoicemailMainFragment.class);
        tabs.put(8, ChatListFragment.class);
        tabs.put(4, app.dashboard.DashboardFragment.class);
        for (Map.Entry<Integer, Class<?>> tab : tabs.entrySet()) {
            bar.setSelectedItemId(tab.getKey());
            assertEquals("tab " + tab.getKey(), tab.getValue(), shown(activity).getClass());
        }

        // The drawer: its side items, then edit bar, presence and settings (after the header).
        ListView drawer = activity.findViewById(R.id.activity_modules_drawer_menu);
        int header = drawer.getHeaderViewsCount();
        Class<?>[] side = {app.conference2.ConferencesFragment.class, messaging.SmsListFragment.class, app.meeting2.MeetingsFragment.class};
        for (int i = 0; i < side.length; i++) {
            drawer.performItemClick(null, header + i, i);
            assertEquals("drawer " + i, side[i], shown(activity).getClass());
        }
        drawer.performItemClick(null, header + 3, 3);
        assertEquals(BottomNavEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(null, header + 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_presence"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_presence") instanceof EditPresenceDialogFragment);
        drawer.performItemClick(null, header + 5, 5);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }
}
