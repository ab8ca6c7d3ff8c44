/*
 * Builds the top-level settings list as SettingsItem rows in a SettingsAdapter and sends each tap,
 * by the row's numeric id, to a screen, a sub-settings page, the theme dialog or a feedback
 * dialog. Each factory method puts one boolean flag into the arguments. onCreate reads that flag,
 * and onActivityCreated opens the matching target straight after building the list. Which rows
 * appear depends on the profile, on preferences and on RetryLimits.lowLimit. Choosing a theme
 * stores it in the profile, applies it through AppCompatDelegate and rewrites the theme row's
 * summary in place.
 */
package com.zenvavan.glocomgo.ui.settings;

import app.groupicon.Logger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.RetryLimits;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.MyPhoneNumbersActivity;
import com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsActivity;
import com.zenvavan.glocomgo.ui.settings.licences.LicencesActivity;
import com.zenvavan.glocomgo.ui.settings.meeting.MeetingSettingsActivity;
import com.zenvavan.glocomgo.ui.settings.phone.PhoneSettingsActivity;

import app.settings.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.feedback2.FeedbackDialogFragment;

import feedback.AdvancedFeedbackDialog;

import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

public class MainSettingsFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "MainSettingsFragment";

    private ListView listView;
    private SettingsAdapter adapter;
    /**
     * Host activity and application, captured in onCreate; the intent builders and
     * SubSettingsActivity.start receive this stored activity rather than a fresh getActivity
     * result.
     */
    AppCompatActivity activity;
    App app;

    /**
     * Argument keys paired with the flags below; each factory method sets exactly one of them to
     * true, and the plain constructor leaves all three false.
     */
    private static final String EXTRA_SHOW_FEEDBACK = "EXTRA_SHOW_FEEDBACK";
    private boolean showFeedback = false;

    private static final String EXTRA_SHOW_GENERAL = "EXTRA_SHOW_GENERAL";
    private boolean showGeneral;

    private static final String EXTRA_SHOW_VIDEO = "EXTRA_SHOW_VIDEO";
    private boolean showVideo = false;

    /**
     * The flag travels in the arguments Bundle because the fragment manager keeps a fragment's
     * arguments across recreation, which plain fields or constructor parameters would not survive.
     */
    public static MainSettingsFragment newFeedbackInstance() {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_FEEDBACK, true);
        MainSettingsFragment fragment = new MainSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MainSettingsFragment newGeneralInstance() {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_GENERAL, true);
        MainSettingsFragment fragment = new MainSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MainSettingsFragment newVideoInstance() {
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_VIDEO, true);
        MainSettingsFragment fragment = new MainSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Both casts assume the fragment is attached to an AppCompatActivity whose application
        // object is an App.
        activity = (AppCompatActivity) getActivity();
        app = (App) activity.getApplication();

        // getBoolean returns false for a key that was never set, so only the one flag the factory
        // wrote becomes true.
        if (getArguments() != null && savedInstanceState == null) {
            showGeneral = getArguments().getBoolean(EXTRA_SHOW_GENERAL);
            showFeedback = getArguments().getBoolean(EXTRA_SHOW_FEEDBACK);
            showVideo = getArguments().getBoolean(EXTRA_SHOW_VIDEO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_settings, container, false);
        listView = view.findViewById(R.id.fragment_main_settings_list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");

    String generalItemSummary = getString(R.string.prefs_general_summary);
    String infoItemSummary = getString(R.string.prefs_info_summary);
    String feedbackItemSummary = getString(R.string.feedback_summary);

    // Branded summaries are used only when the SOFT_BRAND_ENABLED preference is true and
    // RetryLimits.lowLimit equals 1; otherwise the three default summaries stay. The company name
    // defaults to an empty string and fills each branded format string.
    if (App.getInstance().prefs.getBoolean("SOFT_BRAND_ENABLED", false) && RetryLimits.lowLimit == 1) {
        String companyName = App.getInstance().prefs.getString("SOFTBRAND_COMPANY", "");
        generalItemSummary = getString(R.string.preferences_general_settings, companyName);
        infoItemSummary = getString(R.string.preferences_about_app, companyName);
        feedbackItemSummary = getString(R.string.preferences_feedback, companyName);
    }

        adapter = new SettingsAdapter(activity);
        List<SettingsItem> data = new ArrayList<>();
        // The first argument is the row id. onItemClick and refreshThemeSummary find rows by this
        // id, not by position, so ids must stay unique and match the switch cases. The order of
        // the add calls is the order shown on screen.
        data.add(new SettingsItem(0, getString(R.string.prefs_general), generalItemSummary, R.drawable.sht_ic_settings_blue));
        data.add(new SettingsItem(16, getString(R.string.phone), getString(R.string.phone_and_dialer_options), R.drawable.sht_ic_keypad_blue));

        // The feature value is cast to Boolean and unboxed, so it must be non-null here; the
        // meetings row appears only when it is true.
        if ((Boolean) App.getInstance().profile.features.getMeetingsEnabled().getValue()) {
            data.add(new SettingsItem(15, getString(R.string.meetings), getString(R.string.meetings_settings_description), R.drawable.ic_meeting_accent_color));
        }

        data.add(new SettingsItem(12, getString(R.string.security_settings_item), getString(R.string.security_settings_item_summary), R.drawable.ic_security));

        data.add(new SettingsItem(11, getString(R.string.my_phone_numbers), getString(R.string.add_or_edit_phone_numbers), R.drawable.ic_bulleted));

        data.add(new SettingsItem(1, getString(R.string.callback), getString(R.string.callback_summary), R.drawable.ic_callback));

        data.add(new SettingsItem(2, getString(R.string.prefs_profile), getString(R.string.prefs_profile_summary), R.drawable.ic_profile_blue));


        // The theme row is left out when RetryLimits.lowLimit is 7, and refreshThemeSummary then
        // has no row with id 13 to update.
        if (RetryLimits.lowLimit != 7) {
            data.add(new SettingsItem(13, getString(R.string.theme), SettingsItem.getThemeSummary(requireContext()), R.drawable.ic_theme));
        }

        data.add(new SettingsItem(3, getString(R.string.prefs_sounds), getString(R.string.prefs_sounds_summary), R.drawable.sht_ic_sounds));

        data.add(new SettingsItem(17, getString(R.string.video), getString(R.string.survailance), R.drawable.ic_settings_video));

        data.add(new SettingsItem(9, getString(R.string.prefs_licences), getString(R.string.prefs_licences_summary), R.drawable.sht_ic_licences));

        data.add(new SettingsItem(10, getString(R.string.storage_and_media), getString(R.string.storage_and_media_desc), R.drawable.ic_baseline_storage));

        data.add(new SettingsItem(5, getString(R.string.feedback), feedbackItemSummary, R.drawable.sht_ic_send_feedback));
        data.add(new SettingsItem(4, getString(R.string.prefs_info), infoItemSummary, R.drawable.sht_ic_about));

        // Row 14 is added last, and only while the profile reports developer options enabled; it
        // uses fixed English text instead of string resources.
        if (App.getInstance().profile.isDevOptionsEnabled()) {
            data.add(new SettingsItem(14, "Developer Options", "Developer options", R.drawable.ic_dev_options));
        }

        // The items are set before the adapter is attached and the listener registered, so the
        // list is complete when the ListView first asks for rows.
        adapter.setItems(data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // These flags come from arguments and are read only on first creation, so the target screen
        // is not opened again after recreation. With several flags set, all of them run in this order.
        if (showGeneral) {
            // Index 0 is the general row only because that row is added first above; inserting a
            // row ahead of it would make this open a different page.
            onGeneralSettings(data.get(0));
        }

        if (showFeedback) {
            onSendFeedback();
        }

        if (showVideo) {
            onSurveillanceSettings();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "[onResume]");
        Logger.info(TAG, "phone number=" + app.profile.getPhoneNumber());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The cast works only while the adapter's items are SettingsItem objects.
        SettingsItem item = (SettingsItem) adapterView.getItemAtPosition(i);
        switch (item.getId()) {
            case 0:
                onGeneralSettings(item);
                break;
            case 16:
                onPhoneSettings();
                break;
            case 15:
                onMeetingSettings();
                break;
            case 11:
                onMyPhoneNumbers();
                break;
            case 1:
                onCallbackSettings();
                break;
            case 2:
                onProfileSettings();
                break;
            case 13:
                onThemeSettings();
                break;
            case 17:
                onSurveillanceSettings();
                break;
            // Ids 3 and 8 take the same path as the general row, handing the tapped item to
            // SubSettingsActivity.start.
            case 3:
            case 8:
                onGeneralSettings(item);
                break;
            case 9:
                onLicencesSettings();
                break;
            case 10:
                onStorageMediaSettings(item);
                break;
            case 5:
                onSendFeedback();
                break;
            case 4:
                onInfoSettings();
                break;
            case 14:
                onDevSettings();
                break;
            case 12:
                onSecurityOptions(item);
                break;
        // An id not listed falls through and does nothing.
        default:
        }
    }

    /**
     * The same launcher serves ids 0, 3, 8, 10 and 12; the calls differ only in the item passed.
     */
    private void onGeneralSettings(SettingsItem item) {
        SubSettingsActivity.start(activity, item);
    }

    private void onPhoneSettings() {
        startActivity(PhoneSettingsActivity.Companion.createIntent(activity));
    }

    private void onMeetingSettings() {
        startActivity(MeetingSettingsActivity.Companion.createIntent(activity));
    }

    private void onMyPhoneNumbers() {
        startActivity(MyPhoneNumbersActivity.Companion.createIntent(activity, false));
    }


    private void onCallbackSettings() {
        startActivity(CountryAndPhoneActivity.createIntent(activity));
    }

    private void onProfileSettings() {
        startActivity(ProfileActivity.createIntent(activity));
    }

    private void onThemeSettings() {
        showThemeDialog();
    }

    private void onSurveillanceSettings() {
        startActivity(VideoActivity.Companion.createIntent(activity));
    }

    private void onInfoSettings() {
        startActivity(AboutActivity.createIntent(activity));
    }

    private void onLicencesSettings() {
        startActivity(LicencesActivity.Companion.createIntent(activity));
    }

    private void onStorageMediaSettings(SettingsItem item) {
        SubSettingsActivity.start(activity, item);
    }

    private void onDevSettings() {
        startActivity(DevOptionsActivity.Companion.createIntent(activity));
    }

    private void onSecurityOptions(SettingsItem item) {
        SubSettingsActivity.start(activity, item);
    }

    private void showThemeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialog);
        builder.setTitle(getString(R.string.theme));
        String items[];
        final int selectedItem;
        // On Android 10 (API 29, Q) and later the dialog offers a third choice that follows the
        // system setting; older versions list only light and dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            items = new String[]{
                    getString(R.string.light), // MODE_NIGHT_NO - 1
                    getString(R.string.dark), // MODE_NIGHT_YES - 2
                    getString(R.string.system_default) // MODE_NIGHT_FOLLOW_SYSTEM - -1
            };
        } else {
            items = new String[]{
                    getString(R.string.light), // MODE_NIGHT_NO - 1
                    getString(R.string.dark), // MODE_NIGHT_YES - 2
            };
        }

        // themeToSelection turns the stored mode into the index of the checked choice. For
        // example, MODE_NIGHT_YES gives 1, which checks dark. A mode outside the switch gives -1,
        // which checks no choice.
        selectedItem = themeToSelection(App.getInstance().profile.getThemeMode());

        // A choice takes effect as soon as it is tapped; the dialog has no confirm button, only
        // cancel.
        builder.setSingleChoiceItems(items, selectedItem, (dialog, item) -> onThemeSelected(dialog, item));

        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dismissDialog(dialog, id));
        Dialog dialog = builder.create();
        // Touching outside the dialog dismisses it without changing anything, the same as cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The returned indices follow the order of the items array in showThemeDialog, so that order,
     * this switch and the one in onThemeSelected must change together.
     */
    private static int themeToSelection(int theme) {
        switch(theme) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                return 0;
            case AppCompatDelegate.MODE_NIGHT_YES:
                return 1;
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                return 2;
            default:
                return -1;
        }
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Each case first saves the mode in the profile and then sets it as AppCompat's default night
     * mode, so the stored value and the applied mode match. It then updates the theme row and
     * closes the dialog.
     */
    private void onThemeSelected(DialogInterface dialog, int selection) {
        switch (selection) {
            case 0:
                App.getInstance().profile.setThemeMode(AppCompatDelegate.MODE_NIGHT_NO);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                refreshThemeSummary();
                dialog.dismiss();
                break;
            case 1:
                App.getInstance().profile.setThemeMode(AppCompatDelegate.MODE_NIGHT_YES);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                refreshThemeSummary();
                dialog.dismiss();
                break;
            case 2:
                App.getInstance().profile.setThemeMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                refreshThemeSummary();
                dialog.dismiss();
                break;
            default:
        }
    }

    /**
     * The adapter check covers a call made before onActivityCreated has built the list. The item
     * check covers a list built without the theme row.
     */
    private void refreshThemeSummary() {
        if (adapter != null) {
            SettingsItem item = adapter.findItem(13);

            if (item != null) {
                item.setSummary(SettingsItem.getThemeSummary(requireContext()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onSendFeedback() {
        // getContext returns null once the fragment is detached, and then no dialog is shown.
        // Otherwise the context is cast to AppCompatActivity to reach its fragment manager.
        Context context = getContext();
        if (context != null) {
            AppCompatActivity activity = (AppCompatActivity) context;
            FragmentManager manager = activity.getSupportFragmentManager();
            String currentServer = App.getInstance().profile.getServerAddress();
            // The advanced dialog is used only when RetryLimits.lowLimit is 0 and the server
            // address equals this exact string; Objects.equals also accepts a null address. Both
            // dialogs go on the activity's fragment manager, which is where
            // SettingsActivity.onActivityResult looks for AdvancedFeedbackDialog.
            if (RetryLimits.lowLimit == 0 && Objects.equals(currentServer, "pbx.provider.example")) {
                new AdvancedFeedbackDialog().show(manager, "MainSettingsFragment");
            } else {
                new FeedbackDialogFragment().show(manager, "MainSettingsFragment");
            }
        }
    }
}
