package com.zenvavan.glocomgo.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.hardware.biometrics.BiometricManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.api.ApiServices;
import com.zenvavan.glocomgo.api.GloComService;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

import java.lang.reflect.Field;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.devoptions.DevOptionsViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The feedback client is made again on next use (feedbackIs... replaced it). */
    @After
    public void dropTheReplacedFeedbackClient() throws Exception {
        Field service = ApiServices.class.getDeclaredField("feedbackService");
        service.setAccessible(true);
        service.set(null, null);
    }

    private static SettingsActivity open() {
        return open(null);
    }

    private static SettingsActivity open(Intent intent) {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        SettingsActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int positionOf(ListView list, int itemId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SettingsItem) adapter.getItem(i)).getId() == itemId) return i;
        }
        return -1;
    }

    @Test
    public void aboutOpensFromTheSettingsListWithTheUsersEmail() {
        app.auth.CredentialStore.INSTANCE.setEmail("alice@example.com");
        SettingsActivity activity = open();
        ListView list = activity.findViewById(R.id.fragment_main_settings_list);

        int about = positionOf(list, 4);
        list.performItemClick(list.getAdapter().getView(about, null, list), about, about);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AboutActivity> page = Robolectric.buildActivity(AboutActivity.class, opened);
        page.get().setTheme(R.style.AppTheme_NoActionBar);
        AboutActivity shown = page.setup().get();
        assertFalse(shown.isFinishing());
        assertEquals("alice@example.com", ((TextView) shown.findViewById(R.id.account_text)).getText().toString());
    }

    @Test
    public void developerOptionsAreListedOnlyWhenTheProfileEnablesThem() {
        assertEquals(-1, positionOf(open().findViewById(R.id.fragment_main_settings_list), 14));

        App.getInstance().profile.setDevOptionsEnabled(true);
        assertTrue(positionOf(open().findViewById(R.id.fragment_main_settings_list), 14) >= 0);
    }

    /** Taps the settings entry of the main screen's drawer, as a logged-in user does. */
    private static SettingsActivity openFromTheDrawer() throws Exception {
        MainActivityStartTest.logIn();
        return openFromTheDrawer(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static SettingsActivity openFromTheDrawer(MainActivity main) throws Exception {
        ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
        int row = -1;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (main.getString(R.string.settings).equals(drawer.getAdapter().getItem(i))) row = i;
        }
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        return open(settings);
    }

    static void tap(ListView list, int itemId) {
        int position = positionOf(list, itemId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity build(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Activity> page = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        page.get().setTheme(R.style.AppTheme_NoActionBar);
        Activity activity = page.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the preference row of the key in a preference page's list. */
    private static void tapPreference(Activity page, String key) {
        ListView list = page.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void eachSettingsPageOpensFromTheDrawerAndAChangedSettingSticks() throws Exception {
        App.getInstance().profile.setDevOptionsEnabled(true);
        SettingsActivity settings = openFromTheDrawer();
        ListView list = settings.findViewById(R.id.fragment_main_settings_list);

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            int id = ((SettingsItem) list.getAdapter().getItem(i)).getId();
            if (id == 13 || id == 5) continue; // theme and feedback are dialogs (below and feedbackIs...)
            tap(list, id);
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertNotNull("settings item " + id, page);
            assertFalse("settings item " + id, build(page).isFinishing());
        }

        // General: the QoS switch, changed on its page, is still changed when the page opens again.
        boolean qos = App.getInstance().prefs.getBoolean("QOS_ENABLED", false);
        tap(list, 0);
        Intent general = shadowOf(settings).getNextStartedActivity();
        tapPreference(build(general), "QOS_ENABLED");
        assertEquals(!qos, App.getInstance().prefs.getBoolean("QOS_ENABLED", qos));
        Activity again = build(general);
        ListView prefs = again.findViewById(android.R.id.list);
        boolean shown = false;
        for (int i = 0; i < prefs.getAdapter().getCount(); i++) {
            Object row = prefs.getAdapter().getItem(i);
            if (row instanceof CheckBoxPreference && "QOS_ENABLED".equals(((Preference) row).getKey())) {
                shown = ((CheckBoxPreference) row).isChecked();
            }
        }
        assertEquals(!qos, shown);

        // Theme: the choice is kept in the profile and shown in the row's summary. AppCompat's static
        // list of live delegates outlives a test class, and a night-mode change recreates them all:
        // only this screen's stays.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<java.lang.ref.WeakReference<AppCompatDelegate>>) delegates.get(null))
                .removeIf(ref -> ref.get() != settings.getDelegate());
        tap(list, 13);
        AlertDialog themes = (AlertDialog) ShadowDialog.getLatestDialog();
        themes.getListView().performItemClick(themes.getListView().getAdapter().getView(1, null, themes.getListView()), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, App.getInstance().profile.getThemeMode());
        assertEquals(settings.getString(R.string.dark), SettingsItem.getThemeSummary(settings));
    }

    /** QoS (General) changed and the page left at once: the stack restart half a second later still runs. */
    @Test
    @SuppressWarnings("unchecked")
    public void leavingThePageRightAfterAQosChangeKeepsTheAppRunning() throws Exception {
        SettingsActivity settings = openFromTheDrawer();
        tap(settings.findViewById(R.id.fragment_main_settings_list), 0);
        Intent general = shadowOf(settings).getNextStartedActivity();
        ActivityController<Activity> page = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(general.getComponent().getClassName()), general);
        page.get().setTheme(R.style.AppTheme_NoActionBar);
        tapPreference(page.setup().get(), "QOS_ENABLED");
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Dialer integration (General): once on, another app's call to a tel: number opens the in-call screen for it. */
    @Test
    public void dialerIntegrationTakesOtherAppsCallsOnceTurnedOn() throws Exception {
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:1002"));
        assertNull(App.getInstance().getPackageManager().resolveActivity(call, 0));
        SettingsActivity settings = openFromTheDrawer();
        tap(settings.findViewById(R.id.fragment_main_settings_list), 0);
        tapPreference(build(shadowOf(settings).getNextStartedActivity()), "DIALER_INTEGRATION");

        ActivityInfo handler = App.getInstance().getPackageManager().resolveActivity(call, 0).activityInfo;
        Intent started = shadowOf(build(call.setClassName(handler.packageName, handler.name))).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("EXTRA_CALLEE"));
    }

    @Test
    public void securityTurnsTheAppLockOnOnlyAfterABiometricPass() throws Exception {
        SettingsActivity settings = openFromTheDrawer();
        tap(settings.findViewById(R.id.fragment_main_settings_list), 12);
        Activity security = build(shadowOf(settings).getNextStartedActivity());
        ShadowBiometricManager biometrics = Shadow.extract(security.getSystemService(BiometricManager.class));

        biometrics.setCanAuthenticate(false);
        tapPreference(security, App.PREF_BIOMETRIC_AUTHENTICATION);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(App.getInstance().prefs.getBoolean(App.PREF_BIOMETRIC_AUTHENTICATION, false));

        biometrics.setCanAuthenticate(true);
        tapPreference(security, App.PREF_BIOMETRIC_AUTHENTICATION);
        assertFalse("not before the prompt passes", App.getInstance().prefs.getBoolean(App.PREF_BIOMETRIC_AUTHENTICATION, false));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.getInstance().prefs.getBoolean(App.PREF_BIOMETRIC_AUTHENTICATION, false));
    }

    @Test
    public void feedbackIsCheckedThenSentToTheFeedbackAddress() throws Exception {
        // A local server in place of the vendor's: the FEEDBACK_URL setting points the send at it.
        java.util.concurrent.BlockingQueue<String> uploads = new java.util.concurrent.LinkedBlockingQueue<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback", exchange -> {
            uploads.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] answer = "{}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            App.getInstance().prefs.edit().putString("FEEDBACK_URL",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback").commit();
            SettingsActivity settings = openFromTheDrawer();
            tap(settings.findViewById(R.id.fragment_main_settings_list), 5);
            DialogFragment feedback = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("MainSettingsFragment");
            EditText input = feedback.getDialog().findViewById(R.id.dialog_fragment_feedback_edittext);
            Toolbar toolbar = feedback.getDialog().findViewById(R.id.dialog_fragment_feedback_toolbar);

            input.setText("too short");
            toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
            assertEquals(settings.getString(R.string.feedback_minimal_length, 10), input.getError().toString());

            // Retrofit answers on the main thread on Android (on the JVM it would not).
            Field service = ApiServices.class.getDeclaredField("feedbackService");
            service.setAccessible(true);
            service.set(null, new Retrofit.Builder().baseUrl("https://files.vendor.example/")
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(GloComService.class));
            input.setText("The dialer keeps the last number after a call.");
            toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
            assertFalse(input.isEnabled());

            String upload = uploads.poll(15, java.util.concurrent.TimeUnit.SECONDS);
            assertNotNull("no feedback upload arrived", upload);
            assertTrue(upload, upload.startsWith("POST "));
            com.google.gson.JsonObject sent = com.google.gson.JsonParser.parseString(upload.substring(5)).getAsJsonObject();
            assertEquals("The+dialer+keeps+the+last+number+after+a+call.", sent.get("feedback").getAsString());
            assertEquals("1001", sent.get("ext").getAsString());
            com.zenvavan.glocomgo.StandIn.waitFor(() -> feedback.getDialog() == null || !feedback.getDialog().isShowing());
            assertEquals(settings.getString(R.string.thank_for_feedback), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
            App.getInstance().prefs.edit().remove("FEEDBACK_URL").commit();
        }
    }

    @Test
    public void developerOptionsToggleTheMeetingsFeatureAndListTheLogFiles() throws Exception {
        App.getInstance().profile.setDevOptionsEnabled(true);
        SettingsActivity settings = openFromTheDrawer();
        tap(settings.findViewById(R.id.fragment_main_settings_list), 14);
        Activity dev = build(shadowOf(settings).getNextStartedActivity());
        ViewGroup content = (ViewGroup) ((ViewGroup) dev.findViewById(android.R.id.content)).getChildAt(0);
        CompoundButton meetings = (CompoundButton) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        boolean before = meetings.isChecked();

        meetings.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(!before, App.getInstance().profile.features.getMeetingsEnabled().getValue());

        // Turned on, the settings list offers the meeting settings, whose switch and title are labelled.
        if (before) meetings.performClick();
        SettingsActivity again = open();
        tap(again.findViewById(R.id.fragment_main_settings_list), 15);
        Activity meetingPage = build(shadowOf(again).getNextStartedActivity());
        assertEquals(meetingPage.getString(R.string.meetings), ((CompoundButton) meetingPage.findViewById(R.id.joinLinkSwitch)).getText().toString());
        assertEquals(meetingPage.getString(R.string.meetings_settings_description), ((android.widget.TextView) meetingPage.findViewById(R.id.joinLinkTitle)).getText().toString());

        // Logs: the list follows the view model's files after "New log file" (twice: two files at least).
        ViewGroup page = (ViewGroup) content.getChildAt(0);
        page.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DevOptionsViewModel model = new ViewModelProvider((ComponentActivity) dev).get(DevOptionsViewModel.class);
        ViewGroup rows = (ViewGroup) page.getChildAt(1);
        page.getChildAt(0).performClick();
        page.getChildAt(0).performClick();
        StandIn.waitFor(() -> model.getLogFiles().size() >= 2 && rows.getChildCount() == model.getLogFiles().size());

        assertTrue(model.getLogFiles().size() >= 2);
        assertEquals(model.getLogFiles().size(), rows.getChildCount());
    }
}
