/*
 * Builds one settings screen from the SettingsItem passed through newInstance. It loads one of
 * four preference layouts and attaches listeners that save values, restart or stop the SIP stack,
 * switch an app component on or off, or queue media-clearing work with WorkManager.
 * onActivityCreated must run before any listener fires, because it sets the app, activity and
 * prefs fields that the listeners read. The checkboxes and the ringtone picker share
 * onPreferenceChange, which branches on the preference key. The DTMF, tail-length and
 * clear-storage entries use their own lambdas instead.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.PwService;
import com.zenvavan.glocomgo.sip.events.QuitSipServiceEvent;
import com.zenvavan.glocomgo.sip.events.SipEvents;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.workers.ClearMediaStorageWorker;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.utils.PjSipException;

/**
 * Registers itself as the shared change listener for several preferences. Each branch of
 * onPreferenceChange is chosen by preference key, so a key renamed in the XML stops reaching its
 * branch.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    public static final String EXTRA_SETTINGS_ITEM = "EXTRA_SETTINGS_ITEM";
    /**
     * Tag added to the recurring clear-storage request built in scheduleClearingWorker.
     */
    public static final String CLEAR_STORAGE_PERIODIC_TAG = "CLEAR_STORAGE_PERIODIC_TAG";
    /**
     * Tag added to the immediate clear-storage request built in startClearingWorker.
     */
    public static final String CLEAR_STORAGE_ONE_TIME_TAG = "CLEAR_STORAGE_ONE_TIME_TAG";
    public static final String CLEAR_STORAGE_ONE_TIME_LOG_OUT_TAG = "CLEAR_STORAGE_ONE_TIME_LOG_OUT_TAG";
    /**
     * Used twice: as the unique work name, and as the "clearstorageuid" input value that
     * ClearMediaStorageWorker receives. With the REPLACE policy, only one clear-now request stays
     * queued under this name.
     */
    public static final String ID_CLEAR_NOW = "VALUE_CLEAR_NOW";
    /**
     * Unique name and input value for the recurring clearing request. Each new schedule replaces
     * the one queued under this name.
     */
    public static final String ID_CLEAR_WHEN = "VALUE_CLEAR_WHEN";
    /**
     * CLEAR_WHEN list values. The first two schedule a 7-day period and the last two a 1-day
     * period.
     */
    public static final String VALUE_WEEK = "0";
    public static final String VALUE_MONTH = "1";
    public static final String VALUE_STORAGE1= "2";
    public static final String VALUE_STORAGE2 = "3";

    /**
     * These three fields are assigned in onActivityCreated and stay null until then.
     */
    App mApp;
    AppCompatActivity activity;
    SharedPreferences prefs;
    /**
     * Holds the dialog from showProgressDialog so that hideProgressDialog can close it.
     */
    private ProgressDialog progressDialog;

    public EditTextPreference number;

    /**
     * Delays stack restarts by 500 ms after a preference change.
     */
    private Handler handler = new Handler();

    /**
     * Use this factory so that the arguments hold the item; onActivityCreated reads the item back
     * and dereferences it without checking.
     */
    public static SettingsFragment newInstance(SettingsItem item) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SETTINGS_ITEM, item);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(TAG, "onActivityCreated");
        // The casts assume the application is App and the host is an AppCompatActivity; the next
        // lines also need an action bar.
        mApp = (App) getActivity().getApplicationContext();
        activity = (AppCompatActivity) getActivity();

        // Default shared preferences, used here only for the "ringtoneUri" entry.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        SettingsItem item = getArguments().getParcelable(EXTRA_SETTINGS_ITEM);

        activity.getSupportActionBar().setTitle(item.getTitle());

        // The item id picks the preference layout; any other id leaves the screen empty apart from
        // the title.
        switch (item.getId()) {
            case 0:
                setupGeneralPrefs();
                break;
            case 3:
                setupSoundsAndNotificationsPrefs();
                break;
            case 8:
                setupAdvancedPrefs();
                break;
            case 10:
                setupStorageAndMediaPrefs();
                break;
            default:
                break;
        }
    }

    private void setupGeneralPrefs() {

        // The XML has to be added before any findPreference call below, or those calls return
        // null.
        addPreferencesFromResource(R.xml.preferences_general);

        Preference dtmf = getPreferenceScreen().findPreference("DTMF_DELAY");
        // Summary mapping: 0 shows the default text, 1 the one-second text, and any other value is
        // formatted into a string; for example, 2 becomes the formatted text with 2.
        int dtmfDelay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
        if (dtmfDelay == 0)
            dtmf.setSummary(R.string.dtmf_delay_default);
        else if (dtmfDelay == 1)
            dtmf.setSummary(R.string.dtmf_delay_1_s);
        else
            dtmf.setSummary(getString(R.string.dtmf_delay_s_, dtmfDelay));

        // The selected row's index is stored directly as the delay, so picking the third row saves
        // 2. The summary comes from the same array, so it matches the choice.
        dtmf.setOnPreferenceClickListener(preference -> {
            int dd = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
            final String[] delays = {getString(R.string.dtmf_delay_default), getString(R.string.dtmf_delay_1_s),
                    getString(R.string.dtmf_delay_2_s), getString(R.string.dtmf_delay_3_s)};
            new AlertDialog.Builder(getActivity()).setTitle(R.string.dtmf_delay)
                    .setSingleChoiceItems(delays, dd, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            App.getInstance().prefs.edit().putInt("DTMF_DELAY", i).apply();
                            dtmf.setSummary(delays[i]);
                            di.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).show();
            return false;
        });

        // These four checkboxes all go through onPreferenceChange.
        CheckBoxPreference cbpQosEnabled = (CheckBoxPreference) getPreferenceScreen().findPreference("QOS_ENABLED");
        cbpQosEnabled.setOnPreferenceChangeListener(this);

        CheckBoxPreference cbpSipOverMobile = (CheckBoxPreference) getPreferenceScreen().findPreference("sipOverMobile");
        cbpSipOverMobile.setOnPreferenceChangeListener(this);

        CheckBoxPreference cbpPush = (CheckBoxPreference) getPreferenceScreen().findPreference("PUSH_NOTIFICATIONS_ENABLED");
        cbpPush.setOnPreferenceChangeListener(this);

        CheckBoxPreference cbpDialerIntegration = (CheckBoxPreference) getPreferenceScreen().findPreference("DIALER_INTEGRATION");
        cbpDialerIntegration.setOnPreferenceChangeListener(this);

        // On devices without telephony, the callback checkbox is removed, so the lookup below
        // returns null; that is why the enabled check tests for null.
        PreferenceCategory callBackCategory = (PreferenceCategory) getPreferenceScreen().findPreference("CALLBACK");
        CheckBoxPreference cbpUseCallbackAlways = (CheckBoxPreference) getPreferenceScreen().findPreference("useCallbackAlways");

        //hide callback option if device has no phone radio
        if (!mApp.hasTelephony())
            callBackCategory.removePreference(cbpUseCallbackAlways);

        Preference cbUseCallbackAlways = getPreferenceScreen().findPreference("useCallbackAlways");

        // Without a profile phone number, the callback option stays visible but cannot be toggled.
        if (TextUtils.isEmpty(mApp.profile.getPhoneNumber()) && cbUseCallbackAlways != null) {
            cbUseCallbackAlways.setEnabled(false);
        }

        Preference useAutoNumberFormatting = getPreferenceScreen().findPreference("AUTO_NUMBER_FORMATTING");
        // Returning false rejects the change, so auto formatting cannot be switched while the
        // profile has no country code; the user is offered the country screen instead.
        useAutoNumberFormatting.setOnPreferenceChangeListener((preference, newValue) -> {
            if (TextUtils.isEmpty(mApp.profile.getCountryCode())) {
                showSetCountryDialog();
                return false;
            } else {
                return true;
            }
        });

        getPreferenceScreen().findPreference("CODEC_PRIORITIES").setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getActivity(), CodecPriorityActivity.class));
            return true;
        });

        getPreferenceScreen().findPreference("OPUS_CONFIG").setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getActivity(), OpusConfigActivity.class));
            return true;
        });

        // These six softphone entries are declared in the XML but are removed every time this
        // screen is built.
        PreferenceCategory softphone = (PreferenceCategory) getPreferenceScreen().findPreference("SOFTPHONE");
        softphone.removePreference(getPreferenceScreen().findPreference("IGNORE_INCOMING_CALLS"));
        softphone.removePreference(getPreferenceScreen().findPreference("RECORDED_CALL_STATS"));
        softphone.removePreference(getPreferenceScreen().findPreference("RECORD_CALLS"));
        softphone.removePreference(getPreferenceScreen().findPreference("RECORD_CALL_STATS"));
        softphone.removePreference(getPreferenceScreen().findPreference("PROXIMITY_CONTROLS_SCREEN"));
        softphone.removePreference(getPreferenceScreen().findPreference("CALLS_DRY_RUN"));
    }

    private void showSetCountryDialog() {
        // The dialog can't be dismissed by tapping outside it; the positive button opens the
        // country and phone settings screen.
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.set_country)
                .setMessage(R.string.set_country_to_enable_auto_formatting)
                .setNegativeButton(R.string.cancel, number)
                .setPositiveButton(R.string.open_settings, (dialog, which) -> startActivity(CountryAndPhoneActivity.getLaunchIntent(getActivity())))
                .show();
    }

    private void setupAdvancedPrefs() {

        addPreferencesFromResource(R.xml.preferences_advanced);

        CheckBoxPreference cbWebRtcEC = (CheckBoxPreference) getPreferenceScreen().findPreference("WEB_RTC_EC");
        cbWebRtcEC.setOnPreferenceChangeListener(this);

        Preference tail = getPreferenceScreen().findPreference("WEB_RTC_EC_TAIL");
        // The summary shows the stored tail length with "ms", 30 when unset.
        tail.setSummary(App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30) + "ms");
        tail.setOnPreferenceClickListener(preference -> {
            // Custom dialog with its own OK and Cancel views. It is shown before the field is
            // filled with the current value and the cursor is moved to the end.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_webrtc_tail, null);
            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.webrtc_tail_length)
                    .setView(view)
                    .create();
            dialog.show();
            int timetail = App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30);
            final EditText tailEt = view.findViewById(R.id.view_dialog_webrtc_tail);
            tailEt.setText(String.valueOf(timetail));
            tailEt.setSelection(tailEt.getText().length());
            view.findViewById(R.id.view_dialog_webrtc_tail_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.view_dialog_webrtc_tail_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only non-empty, digits-only text is saved. Digits can still overflow an int,
                    // for example "99999999999", which Integer.parseInt rejects; that case sets
                    // the same error. The dialog stays open on any error and closes only after a
                    // value is saved.
                    String val = tailEt.getText().toString();
                    if (!TextUtils.isEmpty(val) && TextUtils.isDigitsOnly(val)) {
                        try {
                            App.getInstance().prefs.edit().putInt("WEB_RTC_EC_TAIL", Integer.parseInt(val)).apply();
                            dialog.dismiss();
                        } catch (NumberFormatException e) {
                            tailEt.setError(getString(R.string.invalid_value_for_webrtc_tail));
                        }
                    } else {
                        tailEt.setError(getString(R.string.invalid_value_for_webrtc_tail));
                    }
                }
            });
            return false;
        });
    }

    private void setupStorageAndMediaPrefs() {
        addPreferencesFromResource(R.xml.preferences_storage_and_media);

        // Clearing starts only after the user confirms in showConfirmationDialog.
        getPreferenceScreen().findPreference("CLEAR_NOW").setOnPreferenceClickListener(preference -> {
            showConfirmationDialog();
            return false;
        });

        final ListPreference listPreference = (ListPreference) getPreferenceScreen().findPreference("CLEAR_WHEN");

        // Acts only when the choice differs from the current value. It sets the value itself and
        // reschedules: "0" gives a 7-day period and "2" a 1-day period. Picking the current value
        // again returns false and schedules nothing.
        listPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            String value = listPreference.getValue();
            String newValueString = (String) newValue;

            if(!newValueString.equals(value)) {
                listPreference.setValue(newValueString);
                if(newValueString.equals(VALUE_WEEK) || newValueString.equals(VALUE_MONTH)) {
                    scheduleClearingWorker(TimeUnit.DAYS, 7);
                } else if(newValueString.equals(VALUE_STORAGE1) || newValueString.equals(VALUE_STORAGE2)) {
                    scheduleClearingWorker(TimeUnit.DAYS, 1);
                }

                return true;
            }
            return false;
        });

    }

    private void showConfirmationDialog() {
        // The Yes button leads to startClearingWorker.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirmation_message)
                .setMessage(R.string.confirmation_delete_internal_media)
                .setPositiveButton(R.string.yes, (dialog, which) -> startClearingWorker())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private void showFilesBeingSentDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.files_being_sent)
                .setMessage(R.string.files_not_yet_sent)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Counts files still being sent on a background executor. If the count is above zero, nothing
     * is queued and the warning dialog is posted back to the main thread, because dialogs need the
     * UI thread. Otherwise it queues one-time work under ID_CLEAR_NOW with REPLACE, replacing any
     * pending clear-now request.
     */
    private void startClearingWorker() {
        App.getInstance().executors().diffExecutor().execute(() -> {
            int filesBeingSent = App.roomDb.getMessageDao().findFilesThatAreBeingSent();

            Logger.debug(TAG, "filesBeingSent: " + filesBeingSent);

            if(filesBeingSent > 0) {
                App.getInstance().executors().mainThread().execute(this::showFilesBeingSentDialog);
            } else {
                Data clearNowInputData = new Data.Builder()
                        .putString("clearstorageuid", ID_CLEAR_NOW)
                        .build();

                OneTimeWorkRequest oneTimeClearWork = new OneTimeWorkRequest.Builder(ClearMediaStorageWorker.class)
                        .setInputData(clearNowInputData)
                        .addTag(CLEAR_STORAGE_ONE_TIME_TAG)
                        .build();

                WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(ID_CLEAR_NOW, ExistingWorkPolicy.REPLACE, oneTimeClearWork);
            }
        });
    }

    /**
     * timeAmount and timeUnit set the repeat interval, for example 7 and DAYS for a weekly run.
     * REPLACE under ID_CLEAR_WHEN replaces the previous schedule instead of adding a second one.
     */
    private void scheduleClearingWorker(TimeUnit timeUnit, int timeAmount) {
        Logger.debug(TAG, "scheduleClearingWorker: ");

        Data clearWhenInputData = new Data.Builder()
                .putString("clearstorageuid", ID_CLEAR_WHEN)
                .build();

        Constraints constraints = createClearingConstraints();

        PeriodicWorkRequest clearPeriodicWork = new PeriodicWorkRequest.Builder(ClearMediaStorageWorker.class, timeAmount, timeUnit)
                .setInputData(clearWhenInputData)
                .setConstraints(constraints)
                .addTag(CLEAR_STORAGE_PERIODIC_TAG)
                .build();

        WorkManager.getInstance(App.getInstance()).enqueueUniquePeriodicWork(ID_CLEAR_WHEN, ExistingPeriodicWorkPolicy.REPLACE, clearPeriodicWork);
    }

    /**
     * Clearing waits until the battery is not low and the device is charging. On API 23 and above
     * it also waits for the device to be idle, since WorkManager supports that constraint only
     * from API 23.
     */
    private Constraints createClearingConstraints() {
        Constraints.Builder clearingConstraintsBuilder = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresCharging(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            clearingConstraintsBuilder.setRequiresDeviceIdle(true);
        }

        return clearingConstraintsBuilder.build();
    }

    /**
     * Shows the message with one OK button that has no listener, so pressing it only closes the
     * dialog.
     */
    private void showServiceNotEnabledDialog(String message) {
        (new AlertDialog.Builder(getActivity())).setTitle(R.string.service_not_enabled)
                .setMessage(message).setNeutralButton(R.string.ok, null).show();
    }


    private void setupSoundsAndNotificationsPrefs() {
        addPreferencesFromResource(R.xml.preferences_sounds);

        // Falls back to the system default ringtone URI when no "ringtoneUri" is stored. If no
        // Ringtone can be resolved for the URI, the summary is empty.
        Uri uri = Uri.parse(prefs.getString("ringtoneUri",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString()));
        Ringtone ringtone = RingtoneManager.getRingtone(activity, uri);
        String uriTitle = ringtone != null ? ringtone.getTitle(activity) : "";
        Logger.info(TAG, "ringtone uri: " + uri);
        RingtonePreference preference = (RingtonePreference) getPreferenceScreen().findPreference("ringtone");
        preference.setSummary(uriTitle);

        preference.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, final Object newValue) {
        // newValue.toString() is called at once, so this method expects a non-null value.
        Logger.debug(TAG, "onPreferenceChange " + preference.getKey() + " newValue=" + newValue.toString());

        // Posting with a 500 ms delay lets the change listener return first. The restart is
        // skipped if the fragment has lost its activity or the service is not available, and a
        // PjSipException is only printed.
        if ((preference.getKey().equals("STUN_ENABLED")) || (preference.getKey().equals("STUN_SERVERS"))) {

            //restart stack with new stun settings
            handler.postDelayed(new Runnable() {
                public void run() {
                    PwService pwService = getActivity() != null ? ((SubSettingsActivity) getActivity()).getPwService() : null;
                    if (pwService != null)
                        try {
                            pwService.restartPjsua(false);
                        } catch (PjSipException e) {
                            e.printStackTrace();
                        }
                }
            }, 500);

            return true;
        }

        // Same delayed pjsua restart as the STUN branch, applied to QoS and echo cancellation.
        if ((preference.getKey().equals("QOS_ENABLED")) || (preference.getKey().equals("WEB_RTC_EC"))) {

            //restart stack with new qos / echo cancellation settings
            handler.postDelayed(new Runnable() {
                public void run() {
                    PwService pwService = getActivity() != null ? ((SubSettingsActivity) getActivity()).getPwService() : null;
                    if (pwService != null)
                        try {
                            pwService.restartPjsua(false);
                        } catch (PjSipException e) {
                            e.printStackTrace();
                        }
                }
            }, 500);

            return true;
        }

        if ((preference.getKey().equals("DIALER_INTEGRATION"))) {
            // Enables or disables the external call handler activity. DONT_KILL_APP keeps the
            // running process alive while the setting changes.
            boolean enabled = (boolean) newValue;
            getActivity().getApplicationContext().getPackageManager().setComponentEnabledSetting(
                    new ComponentName("com.zenvavan.communicatorgo6play",
                            "com.zenvavan.glocomgo.ui.phone.call.ExternalCallIntentHandlerActivity"),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            return true;
        }

        if ((preference.getKey().equals("sipOverMobile"))) {

            // Turning SIP over mobile off while on mobile data removes the account, sets a
            // disabled status when the service exists, and posts QuitSipServiceEvent. Any other
            // case, including turning it on, starts PwService. This branch then falls through to
            // the final return true.
            if (mApp.isMobileDataConnected() && !Boolean.parseBoolean(newValue.toString())) {
                PwService pwService = ((SubSettingsActivity) getActivity()).getPwService();
                if (pwService != null) {
                    pwService.deleteAccount();
                    App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.sip_disabled_on_mobile));
                }
                EventBus.getDefault().post(new QuitSipServiceEvent());
            } else {
                PwService.start(activity);
            }
        }

        if (preference.getKey().equals("FORCE_TCP")) {
            // Switching TCP only posts a restart event; whoever subscribes to it performs the
            // restart.
            EventBus.getDefault().post(new SipEvents.RestartStack());
        }

        if (preference.getKey().equals("PUSH_NOTIFICATIONS_ENABLED")) {
            // Makes connection-status observers re-read their state after the push setting
            // changes.
            App.getInstance().connectionStatus.notifyObservers();
        }

        if (preference.getKey().equals("ringtone")) {
            Logger.info(TAG, "new ringtone: " + newValue.toString());

            String summary;

            // An empty value is the silent choice, and is copied to ringtoneUri as well.
            if(newValue.toString().isEmpty()){
                summary = getString(R.string.prefs_silent);
                // The picked value is copied to "ringtoneUri" because
                // setupSoundsAndNotificationsPrefs builds the summary from that key.
                prefs.edit().putString("ringtoneUri", "").apply();
            } else {
                Uri uri = Uri.parse(newValue.toString());
                summary = RingtoneManager.getRingtone(activity, uri).getTitle(activity);
                prefs.edit().putString("ringtoneUri", uri.toString()).apply();
            }
            preference.setSummary(summary);
        }
        // Keys not handled above are still accepted, so the new value is saved.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Logger.debug(TAG, "onPreferenceClick key=" + preference.getKey());
        return true;
    }

    private void showProgressDialog(String text) {
        // Cancelable progress dialog; the field keeps only the latest one shown.
        progressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing if no progress dialog was ever shown.
        if (progressDialog != null)
            progressDialog.hide();
    }
}
