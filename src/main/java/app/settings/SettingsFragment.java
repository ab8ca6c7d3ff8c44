/*
 * Builds one of several settings screens in a single preference fragment, choosing the screen from
 * the id of the SettingsItem passed to newInstance, and wires each screen's preferences to
 * listeners that apply side effects. onActivityCreated reads the arguments, sets the action bar
 * title and calls one add method, which inflates an XML resource and attaches either this fragment
 * as the shared change listener or inline listeners. Changes that affect calling are applied by
 * restarting pjsua through the PwService of the host activity, or by posting EventBus events.
 * Storage clearing counts in-progress file sends off the main thread before enqueuing a
 * WorkManager job, while the clearing schedule is replaced as a unique periodic job. The host must
 * be a BaseActivity with a support action bar, and for the pjsua and mobile-data keys also a
 * SubSettingsActivity.
 */
package app.settings;

import app.groupicon.Logger;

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
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.work.Data;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import com.zenvavan.glocomgo.ui.settings.OpusConfigActivity;
import com.zenvavan.glocomgo.ui.settings.SubSettingsActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo.workers.ClearMediaStorageWorker;

import events.ForceTcpChangedEvent;
import com.zenvavan.glocomgo.sip.events.QuitSipServiceEvent;

import app.base.BaseActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the shared change listener for every preference registered with
 * setOnPreferenceChangeListener(this); preferences that need their own dialogs or checks get
 * anonymous listeners in the add methods instead.
 */
public class SettingsFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public static final String TAG = "SettingsFragment";

    public EditTextPreference editTextPreference;
    /**
     * Set in onActivityCreated, so they are null until then; every listener here relies on being
     * called after that point.
     */
    SharedPreferences prefs;
    App app;
    BaseActivity activity;

    /**
     * Bound to the looper of the thread that constructs the fragment; it is only used to delay
     * pjsua restarts.
     */
    private Handler handler = new Handler();

    /**
     * Stores the item under "EXTRA_SETTINGS_ITEM" in the fragment arguments, which survive
     * fragment recreation; onActivityCreated reads it back with the same key.
     */
    public static SettingsFragment newInstance(SettingsItem item) {

        Bundle args = new Bundle();
        args.putParcelable("EXTRA_SETTINGS_ITEM", item);

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");

        // Both casts throw ClassCastException if the host is not a BaseActivity or the application
        // is not an App.
        app = (App) getActivity().getApplicationContext();
        activity = (BaseActivity) getActivity();

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);


        // The argument must be present: a null item fails on the next line when its title is read.
        SettingsItem item = getArguments().getParcelable("EXTRA_SETTINGS_ITEM");

        activity.getSupportActionBar().setTitle(item.getTitle());

        // The id picks the XML screen, e.g. id 3 loads the sounds screen; an id with no case
        // leaves the screen empty but still titled.
        switch (item.getId()) {
            case 8:
                addAdvancedPreferences();
                break;
            case 0:
                addGeneralPreferences();
                break;
            case 3:
                addSoundPreferences();
                break;
            case 12:
                addSecurityPreferences();
                break;
            case 10:
                addStorageAndMediaPreferences();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Assumes newValue is never null, since toString is called on it here and in several
        // branches below.
        Logger.debug(TAG, "onPreferenceChange " + preference.getKey() + " newValue=" + newValue.toString());

        // The framework persists a new value only after this method returns true, so the 500 ms
        // delay means the restarted pjsua sees the stored value rather than the old one.
        if (preference.getKey().equals("STUN_ENABLED") ||
                preference.getKey().equals("STUN_SERVERS")) {
            // restart pjsua in 500ms in both cases
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cast requires a SubSettingsActivity host; when it has no PwService the
                    // change is only stored and no restart happens.
                    PwService pwService = ((SubSettingsActivity)activity).getPwService();
                    if (pwService != null) {
                        pwService.restartPjsua(false);
                    }
                }
            }, 500);
        } else if (preference.getKey().equals("QOS_ENABLED") || preference.getKey().equals("WEB_RTC_EC")) {
            // restart pjsua in 500ms in both cases
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PwService pwService = ((SubSettingsActivity)activity).getPwService();
                    if (pwService != null) {
                        pwService.restartPjsua(false);
                    }
                }
            }, 500);
        } else if (preference.getKey().equals("DIALER_INTEGRATION")) {
            // Enables or disables the external call intent handler component so the system dialer
            // can or cannot route calls to it; DONT_KILL_APP keeps the process running while the
            // state changes.
            boolean value = (boolean) newValue;
            getActivity().getApplicationContext().getPackageManager().setComponentEnabledSetting(
                    new ComponentName("com.zenvavan.communicatorgo6play", "com.zenvavan.glocomgo.ui.phone.call.ExternalCallIntentHandlerActivity"),
                    value ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            // Returns early, so none of the independent key checks further down run for this key.
            return true;
        } else if (preference.getKey().equals("sipOverMobile")) {
            // Only turning the option off while on mobile data tears down SIP: e.g. on Wi-Fi,
            // unchecking still goes to the else branch and calls moveToStartedState.
            if (app.isMobileDataConnected() && !Boolean.parseBoolean(newValue.toString())) {
                PwService pwService = ((SubSettingsActivity) getActivity()).getPwService();
                if (pwService != null) {
                    pwService.deleteAccount();
                    // The status is set only when a service exists, but the quit event below is
                    // posted in either case.
                    App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.sip_disabled_on_mobile));
                }
                EventBus.getDefault().post(new QuitSipServiceEvent());
            } else {
                PwService.moveToStartedState(activity);
            }
        }

        // These checks are separate ifs, not part of the chain above, so they run for any key
        // except DIALER_INTEGRATION.
        if (preference.getKey().equals("FORCE_TCP")) {
            EventBus.getDefault().post(new ForceTcpChangedEvent());
        }

        if (preference.getKey().equals("PUSH_NOTIFICATIONS_ENABLED")) {
            App.getInstance().connectionStatus.notifyObservers();
        }

        if (preference.getKey().equals("ringtone")) {
            Logger.info(TAG, "new ringtone: " + newValue.toString());

            String ringtoneTitle;
            // An empty value means Silent was chosen, and the empty value is written to
            // "ringtoneUri" as well.
            if (newValue.toString().isEmpty()) {
                ringtoneTitle = getString(R.string.prefs_silent);
                prefs.edit().putString("ringtoneUri", "").apply();
            } else {
                // Non-empty values are ringtone URIs from the picker; the title shown comes from
                // RingtoneManager, and the URI is mirrored into "ringtoneUri", which
                // addSoundPreferences reads back.
                Uri ringtoneUri = Uri.parse(newValue.toString());

                ringtoneTitle = RingtoneManager.getRingtone(activity, ringtoneUri).getTitle(activity);

                prefs.edit().putString("ringtoneUri", ringtoneUri.toString()).apply();
            }

            preference.setSummary(ringtoneTitle);
        }

        if (preference.getKey().equals("ACCUMULATE_UNREAD_COUNT")) {
            prefs.edit().putBoolean("ACCUMULATE_UNREAD_COUNT", (boolean) newValue).apply();
        }

        // Returning true lets the framework store the new value and update the preference's
        // checked state.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only logs the click; returning true marks it handled so no default click action follows.
        Logger.debug(TAG, "onPreferenceClick key=" + preference.getKey());
        return true;
    }

    private void addAdvancedPreferences() {
        addPreferencesFromResource(R.xml.preferences_advanced);

        CheckBoxPreference webRtcEchoCancellation = (CheckBoxPreference) getPreferenceScreen().findPreference("WEB_RTC_EC");
        webRtcEchoCancellation.setOnPreferenceChangeListener(this);

        Preference webRtcTail = getPreferenceScreen().findPreference("WEB_RTC_EC_TAIL");
        // Falls back to 30 when no tail length was saved, giving a summary of "30ms".
        webRtcTail.setSummary(App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30) + "ms");

        webRtcTail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Inflated without a parent because the dialog becomes the view's container.
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_webrtc_tail, null);

                final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                        .setTitle(R.string.webrtc_tail_length)
                        .setView(dialogView)
                        .create();
                dialog.show();

                int tail = App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30);

                final EditText editText = dialogView.findViewById(R.id.view_dialog_webrtc_tail);
                editText.setText(String.valueOf(tail));
                // Puts the cursor after the current digits so the user can edit the end of the
                // number.
                editText.setSelection(editText.getText().length());

                dialogView.findViewById(R.id.view_dialog_webrtc_tail_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialogView.findViewById(R.id.view_dialog_webrtc_tail_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String valueString = editText.getText().toString();
                        // isDigitsOnly rejects signs and decimal points, e.g. "-5" or "1.5"; the
                        // error stays in the field and the dialog stays open.
                        if (TextUtils.isEmpty(valueString) || !TextUtils.isDigitsOnly(valueString)) {
                            editText.setError(getString(R.string.invalid_value_for_webrtc_tail));
                        } else {
                            // Digits-only input can still overflow an int, e.g. "9999999999",
                            // which makes parseInt throw and is reported with the same field
                            // error.
                            try {
                                App.getInstance().prefs.edit().putInt("WEB_RTC_EC_TAIL", Integer.parseInt(valueString)).apply();
                                preference.setSummary(Integer.parseInt(valueString) + "ms");
                                dialog.dismiss();
                            } catch (NumberFormatException e) {
                                editText.setError(getString(R.string.invalid_value_for_webrtc_tail));
                            }
                        }
                    }
                });

                // Returning false leaves the click unhandled, so any default click handling the
                // framework applies to the preference still runs.
                return false;
            }
        });
    }

    private void addGeneralPreferences() {
        addPreferencesFromResource(R.xml.preferences_general);

        Preference dtmfDelay = getPreferenceScreen().findPreference("DTMF_DELAY");
        // The stored value is the index chosen in the dialog below: 0 shows the default text, 1
        // the one-second text, and any other value the formatted text, e.g. 2 gives dtmf_delay_s_
        // filled with 2.
        int delay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);
        if (delay == 0) { // default
            dtmfDelay.setSummary(R.string.dtmf_delay_default);
        } else if (delay == 1) { // 1 second
            dtmfDelay.setSummary(R.string.dtmf_delay_1_s);
        } else {
            dtmfDelay.setSummary(getString(R.string.dtmf_delay_s_, delay));
        }
        dtmfDelay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Array positions match the stored values 0 to 3, which lets the click handler
                // save the chosen index directly.
                final String[] items = new String[]{
                        getString(R.string.dtmf_delay_default),
                        getString(R.string.dtmf_delay_1_s),
                        getString(R.string.dtmf_delay_2_s),
                        getString(R.string.dtmf_delay_3_s),
                };

                int selected = App.getInstance().prefs.getInt("DTMF_DELAY", 0);

                new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                        .setTitle(R.string.dtmf_delay)
                        .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saves the index and updates the summary from the same array, so
                                // the summary text matches what the dialog showed.
                                App.getInstance().prefs.edit().putInt("DTMF_DELAY", which).apply();
                                dtmfDelay.setSummary(items[which]);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

                return false;
            }
        });

        CheckBoxPreference qosEnabledPref = (CheckBoxPreference) getPreferenceScreen().findPreference("QOS_ENABLED");
        qosEnabledPref.setOnPreferenceChangeListener(this);

        CheckBoxPreference sipOverMobileCheckBox = (CheckBoxPreference) getPreferenceScreen().findPreference("sipOverMobile");
        sipOverMobileCheckBox.setOnPreferenceChangeListener(this);

        CheckBoxPreference pushNotificationsCheckBox = (CheckBoxPreference) getPreferenceScreen().findPreference("PUSH_NOTIFICATIONS_ENABLED");
        pushNotificationsCheckBox.setOnPreferenceChangeListener(this);

        // This key has no branch in onPreferenceChange, so a change is only logged and then
        // stored.
        CheckBoxPreference callwaitingEnabledPref = (CheckBoxPreference) getPreferenceScreen().findPreference("CALL_WAITING_ENABLED");
        callwaitingEnabledPref.setOnPreferenceChangeListener(this);

        CheckBoxPreference dialerIntegrationCheckBox = (CheckBoxPreference) getPreferenceScreen().findPreference("DIALER_INTEGRATION");
        dialerIntegrationCheckBox.setOnPreferenceChangeListener(this);

        CheckBoxPreference accumulateUnreadMessages = (CheckBoxPreference) getPreferenceScreen().findPreference("ACCUMULATE_UNREAD_COUNT");

        // With chat disabled, the whole chat category is greyed out and the unread-count
        // preference gets no change listener.
        if (App.getInstance().profile.isChatDisabled()) {
            PreferenceCategory chatCategory = (PreferenceCategory) getPreferenceScreen().findPreference("CHAT_CATEGORY");
            chatCategory.setEnabled(false);
        } else {
            accumulateUnreadMessages.setOnPreferenceChangeListener(this);
        }

        // Auto number formatting preference
        getPreferenceScreen().findPreference("AUTO_NUMBER_FORMATTING").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Auto formatting needs a country code in the profile; returning false rejects the
                // change so the checkbox keeps its old state while the dialog offers to set the
                // country.
                if (TextUtils.isEmpty(app.profile.getCountryCode())) {
                    showCountryRequiredDialog();
                    return false;
                }
                return true;
            }
        });

        getPreferenceScreen().findPreference("CODEC_PRIORITIES").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), CodecPriorityActivity.class));
                return true;
            }
        });

        getPreferenceScreen().findPreference("OPUS_CONFIG").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), OpusConfigActivity.class));
                return true;
            }
        });

        // findPreference searches the whole screen, and each found preference is then removed from
        // the SOFTPHONE category, so these options never appear on this screen.
        PreferenceCategory softphoneCategory = (PreferenceCategory) getPreferenceScreen().findPreference("SOFTPHONE");
        softphoneCategory.removePreference(getPreferenceScreen().findPreference("IGNORE_INCOMING_CALLS"));
        softphoneCategory.removePreference(getPreferenceScreen().findPreference("RECORDED_CALL_STATS"));
        softphoneCategory.removePreference(getPreferenceScreen().findPreference("RECORD_CALLS"));
        softphoneCategory.removePreference(getPreferenceScreen().findPreference("RECORD_CALL_STATS"));
        softphoneCategory.removePreference(getPreferenceScreen().findPreference("PROXIMITY_CONTROLS_SCREEN"));
        softphoneCategory.removePreference(getPreferenceScreen().findPreference("CALLS_DRY_RUN"));
    }

    private void addSecurityPreferences() {
        addPreferencesFromResource(R.xml.preferences_security);

        getPreferenceScreen().findPreference("BIOMETRIC_AUTHENTICATION").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                String errorMessage = null;
                boolean enabled = (boolean) newValue;
                // Turning the switch on is never accepted here; only turning it off returns true,
                // and enabling is done later by the prompt callback.
                boolean toggleSwitch = false;

                // Turning off is accepted at once, with a toast confirming the change.
                if (!enabled) {
                    errorMessage = getString(R.string.biometric_disabled);
                    toggleSwitch = true;
                } else {
                    BiometricManager biometricManager = BiometricManager.from(activity);

                    // Checks for strong biometrics; each failure code gets its own toast, and any
                    // code not listed falls to the generic message.
                    switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                        case BiometricManager.BIOMETRIC_SUCCESS:
                            // the switch is turned on only after a successful authentication
                            showBiometricPrompt();
                            break;

                        case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                            errorMessage = getString(R.string.biometric_not_enrolled);
                            break;

                        case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                            errorMessage = getString(R.string.biometric_no_hardware);
                            break;

                        case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                            errorMessage = getString(R.string.biometric_hardware_unavailable);
                            break;

                        default:
                            errorMessage = getString(R.string.biometric_unable_to_turn_on);
                    }
                }
                if (errorMessage != null) {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                }
                // For an enable request this is false, so the switch stays off whether the prompt
                // is shown or an error toast appears.
                return toggleSwitch;
            }
        });
    }

    private void addSoundPreferences() {
        addPreferencesFromResource(R.xml.preferences_sounds);


        // Uses the saved URI, or the system default ringtone if none was saved; an empty saved
        // value from choosing Silent parses to an empty Uri.
        Uri ringtoneUri = Uri.parse(prefs.getString("ringtoneUri", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString()));
        Ringtone currentRingtone = RingtoneManager.getRingtone(activity, ringtoneUri);
        String ringtoneTitle = "";
        // getRingtone can return null, e.g. for the empty Silent URI, so the summary then stays
        // empty.
        if (currentRingtone != null) {
            ringtoneTitle = currentRingtone.getTitle(activity);
        }
        Logger.info(TAG, "ringtone uri: " + ringtoneUri);

        RingtonePreference option = (RingtonePreference) getPreferenceScreen().findPreference("ringtone");
        option.setSummary(ringtoneTitle);
        option.setOnPreferenceChangeListener(this);
    }

    private void addStorageAndMediaPreferences() {
        addPreferencesFromResource(R.xml.preferences_storage_and_media);

        // The click handler only opens a confirmation dialog; the actual clearing starts from its
        // Yes button.
        getPreferenceScreen().findPreference("CLEAR_NOW").setOnPreferenceClickListener(preference -> onClearNowClicked(preference));
        final ListPreference clearWhenPref = (ListPreference) getPreferenceScreen().findPreference("CLEAR_WHEN");
        clearWhenPref.setOnPreferenceChangeListener((preference, newValue) -> {
            return onClearWhenChanged(clearWhenPref, preference, newValue);
        });
    }

    private void showBiometricPrompt() {
        // Callbacks run on the main thread, so they can update the switch and show toasts
        // directly.
        Executor executor = ContextCompat.getMainExecutor(activity);
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        Logger.debug(TAG, "Error authenticating, errCode: " + errorCode);
                        Toast.makeText(activity,
                                getString(R.string.biometric_auth_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        Logger.debug(TAG, "Authentication successful");
                        // commit writes synchronously and reports success, so the switch, the
                        // app-wide flag and the success toast are set only if the value was
                        // actually saved.
                        if (prefs.edit().putBoolean("BIOMETRIC_AUTHENTICATION", true).commit()) {
                            // setChecked updates the on-screen switch, which the change listener
                            // had refused to turn on.
                            SwitchPreference pref = (SwitchPreference) findPreference("BIOMETRIC_AUTHENTICATION");
                            pref.setChecked(true);
                            App.getInstance().biometricAuthenticated = true;
                            Toast.makeText(activity, getString(R.string.biometric_successful), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, getString(R.string.biometric_unable_to_turn_on), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        Logger.debug(TAG, "Authenticating failed");
                    }
                });

        // Device credentials such as PIN, pattern or password are accepted in place of biometrics,
        // and passive biometrics need no extra confirmation tap.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_unlock))
                .setSubtitle(getString(R.string.biometric_prompt_authorization_subtitle))
                .setConfirmationRequired(false)
                .setDeviceCredentialAllowed(true)
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Yes starts the clearing in the background; Cancel only dismisses the dialog.
     */
    private void showConfirmDeleteDialog() {
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.confirmation_message)
                .setMessage(R.string.confirmation_delete_internal_media)
                .setPositiveButton(R.string.yes, (d, w) -> onConfirmDeleteClicked(d, w))
                .setNegativeButton(R.string.cancel, (d, which) -> dismissDialog(d, which))
                .create()
                .show();
    }

    private boolean onClearNowClicked(Preference preference) {

        showConfirmDeleteDialog();

        // Returning false leaves the click unhandled by this listener.
        return false;
    }

    private void onConfirmDeleteClicked(DialogInterface dialogInterface, int which) {

        clearStorageAsync();
    }

    private void clearStorageAsync() {

        // Runs on the disk executor because the clearStorage method first queries the Room
        // database, which Room does not allow on the main thread by default.
        App.getInstance().executors().diskIO().execute( () -> clearStorage());
    }

    private void clearStorage() {

        // Counts messages whose files are still being sent; if any exist, nothing is cleared and
        // the user is told on the main thread instead.
        int filesBeingSent = App.roomDb.getMessageDao().findFilesThatAreBeingSent();
        Logger.debug(TAG, "filesBeingSent: " + filesBeingSent);

        if (filesBeingSent > 0) {

            App.getInstance().executors().mainThread().execute(() -> showFilesSentDialog());

        } else {

            // The input value tells the worker this is an immediate clear rather than the
            // scheduled one.
            Data data = new Data.Builder()
                    .putString("clearstorageuid", "VALUE_CLEAR_NOW")
                    .build();

            OneTimeWorkRequest clearMediaWork = new OneTimeWorkRequest
                    .Builder(ClearMediaStorageWorker.class)
                    .setInputData(data)
                    .addTag("CLEAR_STORAGE_ONE_TIME_TAG")
                    .build();

            // A unique name with REPLACE means a second Yes replaces a pending clear rather than
            // queueing another.
            WorkManager
                    .getInstance(App.getInstance())
                    .enqueueUniqueWork("VALUE_CLEAR_NOW",
                            ExistingWorkPolicy.REPLACE,
                            clearMediaWork);
        }
    }

    private static void dismissDialog(DialogInterface d, int which) {
        d.dismiss();
    }

    private void showFilesSentDialog() {

        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.files_being_sent)
                .setMessage(R.string.files_not_yet_sent)
                .setPositiveButton(R.string.ok, (d, w) -> dismissFilesSentDialog(d, w))
                .create()
                .show();
    }

    private static void dismissFilesSentDialog(DialogInterface d, int which) {
        d.dismiss();
    }

    /**
     * Choosing the current value again returns false and schedules nothing; a new value is applied
     * and the clearing worker rescheduled, e.g. changing from "2" to "0" schedules a clear every 7
     * days.
     */
    private boolean onClearWhenChanged(final ListPreference clearWhenPref, Preference preference, Object newValue) {

        String prevValue = clearWhenPref.getValue();
        String currValue = (String) newValue;

        if (!currValue.equals(prevValue)) {

            clearWhenPref.setValue(currValue);

            // "0" and "1" both give a 7-day period, and "2" and "3" both give a 1-day period; any
            // other value is accepted but leaves the existing schedule unchanged.
            switch (currValue) {

                case "0":
                case "1":
                    scheduleClearWorker(TimeUnit.DAYS, 7);
                    break;

                case "2":
                case "3":
                    scheduleClearWorker(TimeUnit.DAYS, 1);
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    private void scheduleClearWorker(TimeUnit timeUnit, int interval) {

        Logger.debug(TAG, "scheduleClearingWorker: ");

        // The input value marks this run as scheduled clearing, as opposed to the clear-now run.
        Data data = new Data.Builder()
                .putString("clearstorageuid", "VALUE_CLEAR_WHEN")
                .build();

        Constraints constraints = buildConstraints();

        PeriodicWorkRequest clearMediaWork = new PeriodicWorkRequest
                .Builder(ClearMediaStorageWorker.class, interval, timeUnit)
                .setInputData(data)
                .setConstraints(constraints)
                .addTag("CLEAR_STORAGE_PERIODIC_TAG")
                .build();

        // Enqueuing under the same unique name with REPLACE keeps only one clearing schedule, so
        // the latest interval replaces the previous one.
        WorkManager
                .getInstance(App.getInstance())
                .enqueueUniquePeriodicWork("VALUE_CLEAR_WHEN",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        clearMediaWork);
    }

    private Constraints buildConstraints() {

        // Periodic clears run only while the device is charging and the battery is not low.
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiresCharging(true)
                .setRequiresBatteryNotLow(true);

        // The idle requirement is only set on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setRequiresDeviceIdle(true);
        }

        return builder.build();
    }

    private void showCountryRequiredDialog() {
        // Not cancelable by back press or outside touch, so the user must pick a button; Cancel
        // just dismisses, while Open settings starts the country and phone screen.
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.set_country)
                .setMessage(R.string.set_country_to_enable_auto_formatting)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(CountryAndPhoneActivity.createIntent(getActivity()));
                    }
                })
                .show();
    }
}
