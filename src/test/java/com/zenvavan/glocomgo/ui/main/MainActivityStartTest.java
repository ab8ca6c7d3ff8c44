package com.zenvavan.glocomgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.NavSettings;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.security.KeyPairGenerator;

import navigation.NavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher with and without a stored login. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    /**
     * Stores what a successful login stores (DefaultLoginRepository.performLogin), with the key
     * pair an earlier start made (MainActivity.generateKeyPairIfNeeded hands a new one to the
     * running service, which Robolectric does not create on its own).
     */
    public static void logIn() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Profile profile = App.getInstance().profile;
        profile.setPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
        profile.setPrivateKey(pair.getPrivate());
        profile.setExtension("1001");
        profile.setCompleted(true);
        profile.setLoggedOut(false);
        profile.save();
    }

    @Test
    public void withoutStoredLoginTheLauncherOpensLoginAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterLoginTheLauncherShowsTheBottomBarAndStartsTheService() throws Exception {
        logIn();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        ViewGroup wrapper = activity.findViewById(R.id.bottom_nav_wrapper);
        BottomNavigationViewEx bar = (BottomNavigationViewEx) wrapper.getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(App.getInstance().navSettings.getBottomItems().size(), bar.getMenu().size());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PwService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theBottomBarTakesAtMostItsMaximumOfTabsAndHidesWithNone() throws Exception {
        logIn();
        App app = App.getInstance();
        NavSettings six = NavSettings.createDefault();
        List<NavItem> bottom = new ArrayList<>(six.getBottomItems());
        bottom.add(new NavItem(2, "sht_ic_conferences"));
        bottom.add(new NavItem(8, "sht_ic_chat"));
        six.setBottomItems(bottom);
        app.prefs.edit().putString(App.PREF_NAV_SETTINGS, app.gson.toJson(six)).apply();
        app.reload();
        MainActivity full = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationViewEx bar = (BottomNavigationViewEx) ((ViewGroup) full.findViewById(R.id.bottom_nav_wrapper)).getChildAt(0);
        assertEquals(bar.getMaxItemCount(), bar.getMenu().size());

        app.prefs.edit().putString(App.PREF_NAV_SETTINGS, "{\"bottomItems\":[],\"sideItems\":[]}").apply();
        app.reload();
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        View emptyBar = ((ViewGroup) empty.findViewById(R.id.bottom_nav_wrapper)).getChildAt(0);
        assertEquals(View.GONE, emptyBar.getVisibility());
    }
}
