package com.zenvavan.glocomgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;

import com.zenvavan.glocomgo.ui.UpdateActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/** App's foreground tracking, the biometric app lock it puts in front, and the navigation layout. */
@RunWith(RobolectricTestRunner.class)
public class AppStartRulesTest {

    private static boolean started(ShadowActivity shadow, Class<?> type) {
        return startedIntent(shadow, type) != null;
    }

    private static Intent startedIntent(ShadowActivity shadow, Class<?> type) {
        Intent next;
        while ((next = shadow.getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void withTheLockOnComingToFrontPutsTheBiometricScreenInFront() throws Exception {
        MainActivityStartTest.logIn();
        App.getInstance().prefs.edit().putBoolean(App.PREF_BIOMETRIC_AUTHENTICATION, true).apply();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(started(shadowOf(activity), BiometricAuthenticationActivity.class));
    }

    @Test
    public void theLockStaysAwayWhenLoggedOutOrAlreadyPassed() throws Exception {
        App app = App.getInstance();
        app.prefs.edit().putBoolean(App.PREF_BIOMETRIC_AUTHENTICATION, true).apply();
        UpdateActivity loggedOut = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertFalse(started(shadowOf(loggedOut), BiometricAuthenticationActivity.class));

        MainActivityStartTest.logIn();
        app.biometricAuthenticated = true;
        UpdateActivity passed = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertFalse(started(shadowOf(passed), BiometricAuthenticationActivity.class));
    }

    @Test
    public void goingToTheBackLeavesForegroundAndForgetsThePass() {
        App app = App.getInstance();
        ActivityController<UpdateActivity> first = Robolectric.buildActivity(UpdateActivity.class).setup();
        ActivityController<UpdateActivity> second = Robolectric.buildActivity(UpdateActivity.class).setup();
        assertTrue(App.inForeground);
        app.biometricAuthenticated = true;

        first.pause().stop();
        assertTrue("one activity still started", App.inForeground);
        assertTrue(app.biometricAuthenticated);

        second.pause().stop();
        assertFalse(App.inForeground);
        assertFalse(app.biometricAuthenticated);
    }

    @Test
    public void theStoredNavigationLayoutIsReadBackAndAnUnreadableOneFallsBackToTheDefault() {
        App app = App.getInstance();
        assertEquals(4, app.navSettings.getBottomItems().get(0).id);

        app.prefs.edit().putString(App.PREF_NAV_SETTINGS,
                "{\"bottomItems\":[{\"id\":8}],\"sideItems\":[]}").apply();
        app.reload();
        assertEquals(1, app.navSettings.getBottomItems().size());
        assertEquals(8, app.navSettings.getBottomItems().get(0).id);

        app.prefs.edit().putString(App.PREF_NAV_SETTINGS, "not json").apply();
        app.reload();
        assertEquals(NavSettings.createDefault().getBottomItems().size(), app.navSettings.getBottomItems().size());
    }

    private static BiometricAuthenticationActivity lockScreenAtTheStart() throws Exception {
        MainActivityStartTest.logIn();
        App.getInstance().prefs.edit().putBoolean(App.PREF_BIOMETRIC_AUTHENTICATION, true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent lock = startedIntent(shadowOf(main), BiometricAuthenticationActivity.class);
        BiometricAuthenticationActivity screen = Robolectric.buildActivity(BiometricAuthenticationActivity.class, lock).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theLockScreenAtTheStartLetsThroughOnABiometricPass() throws Exception {
        BiometricAuthenticationActivity screen = lockScreenAtTheStart();
        assertEquals(String.format(screen.getString(R.string.biometric_locked), screen.getString(R.string.app_name)),
                ((TextView) screen.findViewById(R.id.biometricAuthenticationTitleTextView)).getText().toString());
        assertFalse(App.getInstance().biometricAuthenticated);

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(App.getInstance().biometricAuthenticated);
        assertTrue(screen.isFinishing());
    }

    private static Intent awaitStarted(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(App.getInstance()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void theLockScreenLogsOutBackToTheLoginScreen() throws Exception {
        BiometricAuthenticationActivity screen = lockScreenAtTheStart();
        App app = App.getInstance();

        screen.findViewById(R.id.biometricAuthenticationLogOutTextView).performClick();

        assertNotNull(awaitStarted(LoginActivity.class));
        assertTrue(app.profile.isLoggedOut());
        assertFalse(app.prefs.getBoolean(App.PREF_BIOMETRIC_AUTHENTICATION, true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void biometricsGoneFromTheDeviceLogOutAfterTheMessage() throws Exception {
        BiometricAuthenticationActivity screen = lockScreenAtTheStart();

        ShadowBiometricPrompt.authenticateCurrentSessionWithError(11, "No fingerprints enrolled");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.biometric_auth_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().profile.isLoggedOut());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNotNull(awaitStarted(LoginActivity.class));
        assertTrue(App.getInstance().profile.isLoggedOut());
    }
}
