/*
 * Runs one VoIP call screen: it places an outgoing call, either over SIP or by arranging a
 * callback, or it restores or answers an existing call, and it shows either a call view or a
 * conference-participants view in one content container. Intents from the static factories go
 * through processIntent. That method either shows CallFragment for a known call id or hands off to
 * handleMakingCall, where number formatting, dry-run mode, connectivity, callback preferences and
 * the microphone permission choose between startCall and makeCallViaCallback. The callId and
 * conferenceNumber fields are the state that fragments and tabs are rebuilt from. Between onStart
 * and onStop the activity listens on EventBus and on the service's call-state listener, and passes
 * most events to the fragment currently in the content container.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;
import app.groupicon.PhoneNumberUtils;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.call.ui.ActiveCallsDialog;
import app.call.ui.ConferenceFragment;
import app.calllog.CallLogger;
import devicestate.BluetoothConnectedEvent;
import devicestate.BluetoothDisconnectedEvent;
import app.devicestate.BoolStatus;
import app.devicestate.IpChangeEvent;
import app.media2.CallbackResponse;
import app.notify.NotificationHelper;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.events.CallUpdateEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.model.AsyncRequestStatus;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.CallRecordingResponse;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.google.android.material.tabs.TabLayout;

import locale.LocaleWrapper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

/**
 * Gets call-state changes through onCallInfo only while registered with PwService, which happens
 * in onStart and is undone in onStop.
 */
public class OngoingCallActivity extends AppCompatActivity implements PwService.CallStateListener {

    private static String TAG = "OngoingCallActivity";

    /**
     * Hidden in onCreate and shown by prepareTabs once the call is known to belong to a
     * conference. Tab 0 is the call and tab 1 the participants.
     */
    private TabLayout tabLayout;

    private TextView callsCountView;

    /**
     * Made visible by updateCallsIndicator only when the service reports two or more calls.
     */
    private View callsFab;

    /**
     * Static, so it is shared by every instance of this activity. prepareTabs skips one rebuild
     * while it is set and the tabs are already showing, then clears it.
     */
    public static boolean skipTabUpdate;

    /**
     * An empty string means no conference is known. onResume, setConferenceNumber and the
     * ConferenceUpdatedByNumber event set it, and prepareTabs and ConferenceFragment read it.
     */
    private String conferenceNumber = "";

    /**
     * Holds the number after formatting or stripping in handleMakingCall. startCall, the callback
     * retry from the microphone dialog, and the call-log entry written after a permission denial
     * all read it.
     */
    private String calleeNumber = "";

    /**
     * -1 means no SIP call is attached yet. onResume does call, audio and conference work only
     * when this holds a real id from an intent or from makeCall.
     */
    protected int callId = -1;

    /**
     * Set only when focusing a call fails in resumeOrFocusCall. It is dismissed in onDestroy so
     * the dialog does not stay attached to a destroyed activity's window.
     */
    private AlertDialog errorDialog;

    /**
     * Created while the activity is constructed on the main thread, so its delayed runnables run
     * on the UI thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * Created in onCreate. onPause removes its callbacks and nulls both fields, so after the first
     * pause they stay null until onCreate runs again.
     */
    private Handler pendingHandler;
    private Runnable pendingRunnable;

    /**
     * True between onResume and onPause. onCallInfo reinvites the single remaining call only while
     * this is true.
     */
    private boolean isResumed;

    /**
     * Set by the progress dialog's cancel button. The delayed success runnable checks it so a
     * cancelled callback shows no success toast on an activity that is already finishing.
     */
    private boolean callbackCancelled;

    /**
     * The container that CallFragment and ConferenceFragment replace each other in. It is made
     * invisible while a callback is being arranged so only the progress dialog shows.
     */
    private View contentView;

    /**
     * Created by makeCallViaCallback and closed by whichever callback event arrives first:
     * success, async status 4 or 5, or a failed CallbackResponse.
     */
    private ProgressDialog progressDialog;

    /**
     * Fragments that implement this receive recording updates. The recording event handlers pass
     * events on only after an instanceof check on the current fragment, so other fragments
     * silently ignore them.
     */
    interface CallRecordingListener {
        void onRecordingStateChanged(PwEvents.CallRecordingStateUpdatedEvent e);

        void onRecordingResponse(String message, int errorCode);
    }

    /**
     * Wraps the base context before any resources are read, so every string and layout this
     * activity loads uses the locale chosen by LocaleWrapper.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    /**
     * The parameter carries network availability. With no network it shows the check-network text.
     * With a network and an empty callback number it shows callback_failed. With a network and a
     * callback number set, the message stays empty.
     */
    private void showCallbackError(boolean isNetwork) {
        String errorMessage = "";

        if (!isNetwork) {
            errorMessage = getString(R.string.check_network_connection);
        } else {
            if (App.getInstance().prefs.getCallbackNumber().isEmpty()) {
                errorMessage = getString(R.string.callback_failed);
            }
        }

        Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * The last intent passed to processIntent. onRequestPermissionsResult reads its
     * EXTRA_CALLEE_NAME to log a call the user could not place.
     */
    private Intent pendingIntent;

    /**
     * Used by both onCreate and onNewIntent, so the same intent handling applies whether the
     * activity is new or brought back to the front.
     */
    private void processIntent(Intent intent) {
        String action = intent.getAction();
        pendingIntent = intent;

        Logger.info(TAG, "processIntent action=" + action);

        // An intent from createShowCallIntent carries EXTRA_ANSWER=true, so the call is answered
        // first. If answering throws, the error is only printed and the call fragment is still
        // shown.
        if (action != null && action.equals("ACTION_SHOW_ONGOING_CALL")) {

            callId = intent.getIntExtra("EXTRA_CALL_ID", -1);
            Logger.debug(TAG, "should restore session " + callId);

            boolean shouldAnswer = intent.getBooleanExtra("EXTRA_ANSWER", false);

            PwService service = App.getInstance().pwService;
            if (shouldAnswer && service != null) {
                try {
                    service.answerCall(callId);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }

            // replace, not add, so a second intent delivered through onNewIntent swaps in a fresh
            // CallFragment instead of stacking one on top.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_ongoing_call_content, CallFragment.newInstance(callId))
                    .commit();
        }

        // Both make-call actions go to handleMakingCall, which reads the action again to tell a
        // forced callback from a normal call.
        if (action != null &&
                (action.equals("ACTION_MAKE_CALL")
                        || action.equals("ACTION_MAKE_CALL_VIA_CALLBACK"))) {
            handleMakingCall(intent);
        }
    }

    /**
     * Builds the intent that answers and then shows callId. FLAG_ACTIVITY_REORDER_TO_FRONT brings
     * a running instance forward, and that instance then gets the intent through onNewIntent
     * instead of a new onCreate.
     */
    public static Intent createShowCallIntent(Context context, int callId) {
        Intent intent = new Intent(context, OngoingCallActivity.class);

        intent.setAction("ACTION_SHOW_ONGOING_CALL");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("EXTRA_CALL_ID", callId);
        intent.putExtra("EXTRA_ANSWER", true);

        return intent;
    }

    /**
     * In dry-run mode no call is placed. The dialog compares the number as received with the
     * number after formatting, and its only button ends the activity.
     */
    private void showDryRunDialog(String number, String formattedNumber) {
        new AlertDialog
                .Builder(this, R.style.AlertDialog)
                .setTitle(R.string.dialed_number)
                .setMessage(getString(R.string.dialed_number_, number, formattedNumber))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Same as createShowCallIntent but without EXTRA_ANSWER, so processIntent only shows the call
     * and does not answer it.
     */
    public static Intent createRestoreCallIntent(Context context, int callId) {
        Intent intent = new Intent(context, OngoingCallActivity.class);

        intent.setAction("ACTION_SHOW_ONGOING_CALL");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("EXTRA_CALL_ID", callId);

        return intent;
    }

    /**
     * OK asks for RECORD_AUDIO again with request code 101, which must match the case in
     * onRequestPermissionsResult. Cancel ends the activity.
     */
    private void showPermissionRationaleDialog(String rationale) {
        new AlertDialog
                .Builder(this, R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(rationale)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(OngoingCallActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                101);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnDeny(dialog, which)).show();
    }

    /**
     * finishOnDeny, finishOnCancel and finishOnOk have the DialogInterface listener shape so they
     * can be used as lambdas or method references. Each of them just ends the activity.
     */
    private void finishOnDeny(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Shown when the microphone cannot be used. The positive button retries the same callee
     * through a callback instead of a SIP call, and cancel ends the activity.
     */
    private void showMicrophonePermissionDialog() {
        new AlertDialog
                .Builder(this, R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(getString(R.string.rationale_make_call_microphone,
                        getString(R.string.app_name)))
                .setPositiveButton(R.string.use_callback, (dialog, which) -> retryCallback(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> finishOnCancel(dialog, which))
                .show();
    }

    /**
     * Reuses calleeNumber as it was formatted or stripped in handleMakingCall, not the raw intent
     * extra.
     */
    private void retryCallback(DialogInterface dialog, int which) {
        makeCallViaCallback(calleeNumber);
    }

    private void finishOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    private void finishOnOk(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Shown when the callback number or region code is missing. Both buttons end this activity,
     * and the positive one first opens the country and phone settings screen.
     */
    private void showCountrySettingsDialog() {
        new AlertDialog
                .Builder(this, R.style.AlertDialog)
                .setTitle(R.string.settings)
                .setMessage(R.string.country_or_phone_number_not_set)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(OngoingCallActivity.this, CountryAndPhoneActivity.class));
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Reads the live call list from the service on each call, so it can be called again after any
     * call change. With 3 calls the fab is visible, the count view shows and its text reflects 3.
     * With 1 call the fab stays gone.
     */
    private void updateCallsIndicator() {
        if (App.getInstance().pwService != null) {
            try {
                List<CallInfo> calls = App.getInstance().pwService.getCalls();

                // The count text is updated for every size, but the count view is made visible
                // only in the branch for more than one call.
                callsFab.setVisibility(calls.size() >= 2 ? View.VISIBLE : View.GONE);
                callsCountView.setText(getString(R.string.calls_, calls.size()));

                if (calls.size() == 1) {
                    callsFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActiveCallsDialog().show(getSupportFragmentManager(),
                                    ActiveCallsDialog.TAG);
                        }
                    });
                } else if (calls.size() > 1) {
                    callsCountView.setVisibility(View.VISIBLE);
                    callsFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ActiveCallsDialog().show(getSupportFragmentManager(),
                                    ActiveCallsDialog.TAG);
                        }
                    });
                }
            } catch (PjSipException e) {
                e.printStackTrace();
            }
        } else {
            callsFab.setVisibility(View.GONE);
        }
    }

    /**
     * -1 is the "no notification" sentinel, so an intent without notificationID leaves
     * notifications untouched.
     */
    private void cancelNotificationFromIntent() {
        if (getIntent() != null && getIntent().getIntExtra("notificationID", -1) != -1) {
            Logger.info(TAG, "CANCEL NON EXISTING CALL");
            int notificationID = getIntent().getIntExtra("notificationID", -1);
            NotificationHelper.getInstance(this).cancelCallNotifById(notificationID);
        }
    }

    /**
     * Its call site in handleMakingCall runs only when RECORD_AUDIO is not granted, so the
     * rationale and request branches are the ones reached from there.
     */
    private void requestRecordAudioPermission() {
        if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            showMicrophonePermissionDialog();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.RECORD_AUDIO)) {
                // Normal permission denial. OK to ask now.
                String rationale = getString(R.string.rationale_record_audio_,
                        getString(R.string.app_name));
                showPermissionRationaleDialog(rationale);

            } else {
                // When no rationale should be shown, the system dialog is requested directly. The
                // same request code 101 is handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        101);
            }
        }
    }

    /**
     * Checks both null and isShowing, so it is harmless when no callback was started or the dialog
     * is already closed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With more than one confirmed call, the call with callId is focused so it becomes the active
     * one. With one or none, the call is reinvited only if it is on local hold.
     */
    private void resumeOrFocusCall(CallInfo callInfo) {
        try {
            // More active calls exists? Focus this one
            if (App.getInstance().pwService.countConfirmedCalls() > 1) {
                try {
                    App.getInstance().pwService.focusCall(callId);
                } catch (PjSipException e) {
                    // Focus failures with codes 171141 and 70013 are dropped without a dialog. Any
                    // other code is printed and shown in errorDialog, which onDestroy later
                    // dismisses.
                    if (e.getCode() != 171141 && e.getCode() != 70013) {
                        e.printStackTrace();
                        errorDialog = Utils.showErrorDialog(OngoingCallActivity.this, getResources().getString(R.string.error),
                                getResources().getString(R.string.couldnt_focus_call) + e.getMessage());
                    }
                }
            } else {
                // Reinvite only if on hold
                if (callInfo.isLocalHold()) {
                    App.getInstance().pwService.reinviteCall(callId);
                }
            }
        } catch (PjSipException e) {
            Logger.error(TAG, "Error getting groupActive calls: " + e);
            e.printStackTrace();
            Utils.showErrorDialog(OngoingCallActivity.this, getResources().getString(R.string.error),
                    getResources().getString(R.string.error_getting_active_calls) + e.getMessage());

        }
    }

    /**
     * When the service reports its connection ready, it shows a toast, hangs up the call found for
     * callId, clears the notification from the starting intent and ends the activity. Otherwise it
     * does nothing. If the hang-up throws, pjsua is restarted through restartPjsua(true) before
     * finishing.
     */
    private void rejectIfTfaRequired() {
        boolean uidReady = App.getInstance().pwService.isConnectionReady();
        if (uidReady) {
            Toast.makeText(this, R.string.tfa_cannot_answer_call, Toast.LENGTH_SHORT).show();
            try {
                CallInfo callInfo = App.getInstance().pwService.getCallInfo(callId);
                App.getInstance().pwService.hangupCall(callInfo.getId());
            } catch (PjSipException e) {
                e.printStackTrace();
                App.getInstance().pwService.restartPjsua(true);
            }

            cancelNotificationFromIntent();
            finish();
        }
    }

    /**
     * Read from getIntent(), which still returns the starting intent after onNewIntent because
     * setIntent is never called. The same holds for isConferenceCall and
     * cancelNotificationFromIntent.
     */
    private boolean isFromChat() {
        Intent callIntent = getIntent();
        return callIntent != null ?
                callIntent.getBooleanExtra("EXTRA_FROM_CHAT", false) : false;
    }

    private boolean isConferenceCall() {
        Intent callIntent = getIntent();
        return callIntent != null ?
                callIntent.getBooleanExtra("EXTRA_IS_CONFERENCE", false) : false;
    }

    /**
     * Besides building the intent, this saves the callee in prefs as a side effect, even if the
     * intent is never started.
     */
    public static Intent createMakeCallIntent(
            Context context, String callee, String calleeName,
            boolean callback, boolean isConference) {
        Intent intent = new Intent(context, OngoingCallActivity.class);

        if (callback) {
            intent.setAction("ACTION_MAKE_CALL_VIA_CALLBACK");
        } else {
            intent.setAction("ACTION_MAKE_CALL");
        }

        intent.putExtra("EXTRA_CALLEE", callee);
        intent.putExtra("EXTRA_CALLEE_NAME", calleeName);
        intent.putExtra("EXTRA_IS_CONFERENCE", isConference);

        App.getInstance().prefs.saveCallee(callee);

        return intent;
    }

    /**
     * A non-conference make-call intent with EXTRA_FROM_CHAT=true, which startCall passes on to
     * PwService.makeCall.
     */
    public static Intent createChatCallIntent(
            Context context, String callee, String calleeName, boolean callback) {
        Intent intent = createMakeCallIntent(context, callee, calleeName, callback, false);
        intent.putExtra("EXTRA_FROM_CHAT", true);
        return intent;
    }

    /** A plain call (no callback, no conference) to number, as the older screens place it. */
    public static Intent makeCall(Context context, String number, String name) {
        return createMakeCallIntent(context, number, name, false, false);
    }

    /** Shows the call with callId without answering it, as the older screens open it. */
    public static Intent showOngoingCall(Context context, int callId) {
        return createRestoreCallIntent(context, callId);
    }

    /**
     * Needs a callback number and region code in prefs. Without them it shows the settings dialog.
     * With them it shows a non-cancelable progress dialog whose cancel button sets
     * callbackCancelled and finishes.
     */
    private void makeCallViaCallback(String callee) {
        Logger.info(TAG, "makeCallViaCallback number=" + callee);
        // Uses contentView, which onCreate sets before calling processIntent. Calling this earlier
        // would hit a null view.
        contentView.setVisibility(View.INVISIBLE);
        boolean callbackNumberEmpty = TextUtils.isEmpty(App.getInstance().prefs.getCallbackNumber());
        boolean countryCodeEmpty = TextUtils.isEmpty(App.getInstance().prefs.getRegionCode());

        if (callbackNumberEmpty || countryCodeEmpty) {
            showCountrySettingsDialog();
        } else {
            progressDialog = new ProgressDialog(this, R.style.MyDialogTheme);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.arranging_callback));
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                    getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callbackCancelled = true;
                            finish();
                        }
                    });
            progressDialog.show();

            // The request goes out through EventBus and its progress comes back as
            // AsyncRequestStatus, CallbackResponse and CallbackSuccessful events handled further
            // down.
            EventBus.getDefault().post(new PwEvents.InitiateCallback(callee));
        }
    }

    /**
     * Places the SIP call for calleeNumber. If the service is gone it updates the indicator,
     * clears the notification and finishes instead.
     */
    private void startCall() {
        try {
            if (App.getInstance().pwService == null) {
                updateCallsIndicator();
                cancelNotificationFromIntent();
                finish();
                return;
            }

            boolean fromChat = isFromChat();

            boolean isConference = isConferenceCall();

            // The id returned by makeCall is stored in callId, so onResume, the tabs and the
            // fragment all refer to the new call.
            callId = App.getInstance().pwService.makeCall(calleeNumber, fromChat, isConference);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_ongoing_call_content, CallFragment.newInstance(callId))
                    .commit();
        } catch (PjSipException e) {
            // A failed makeCall shows the error message in a dialog whose only button ends the
            // activity.
            e.printStackTrace();
            new AlertDialog
                    .Builder(this, R.style.AlertDialog)
                    .setTitle(R.string.error)
                    .setMessage(getString(R.string.error_making_call_, e.getMessage()))
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Builds the two tabs on the first call and only refreshes them on later calls. The tab
     * listener is attached only in the build branch, so it is registered once per activity
     * instance.
     */
    private void prepareTabs() {
        Logger.info(TAG, "perpareTabs: Preparing tabs");

        // If tabs are already shown, skip this update once.
        if (skipTabUpdate && tabLayout != null &&
                tabLayout.getVisibility() == View.VISIBLE &&
                tabLayout.getTabCount() > 0) {
            Logger.info(TAG, "perpareTabs: DON'T UPDATE TABS");
            skipTabUpdate = false;
            return;
        }

        tabLayout.setVisibility(View.VISIBLE);

        // On later calls tab 0 is selected and the participant count in tab 1 is refreshed from
        // the conference found by conferenceNumber.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.getTabAt(0).select();
            if(this.conferenceNumber != null && this.conferenceNumber != "") {
                Conference conf = App.getInstance().confManager.findConferenceByNumber(this.conferenceNumber);
                if( conf != null){
                    updateParticipantsTab(conf.countActiveParticipants());
                }
            }
        } else {
            // On the first build the participants title includes the active count when the
            // conference is found, and stays without a count otherwise.
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(R.string.call));
            String conferenceTabTitle = getString(R.string.participants);
            if(this.conferenceNumber != null && this.conferenceNumber != "") {
                Conference conf = App.getInstance().confManager.findConferenceByNumber(this.conferenceNumber);
                if( conf != null){
                    conferenceTabTitle = getString(R.string.participants_, conf.countActiveParticipants());
                }
            }
            tabLayout.addTab(tabLayout.newTab().setText(conferenceTabTitle));

            Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 shows the call and any other position shows the conference.
                    // commitAllowingStateLoss keeps a tab change after onSaveInstanceState from
                    // throwing IllegalStateException.
                    if (tab.getPosition() == 0) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.activity_ongoing_call_content, CallFragment.newInstance(callId))
                                .commitAllowingStateLoss();
                    } else {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.activity_ongoing_call_content, ConferenceFragment.newInstance(conferenceNumber, callId))
                                .commitAllowingStateLoss();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }


    /**
     * Storing the number first matters, because prepareTabs looks the conference up by this field.
     */
    public void setConferenceNumber(String conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
        prepareTabs();
    }

    /**
     * Does nothing until prepareTabs has created at least two tabs, so early calls are ignored
     * rather than failing on a missing tab.
     */
    public void updateParticipantsTab(int numberOfParticipants) {
        if (this.tabLayout != null && this.tabLayout.getTabCount() > 1) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(1);
            tab.setText(getString(R.string.participants_, numberOfParticipants));
        }
    }

    /**
     * Formats or strips the number, then decides how to place the call: dry run, forced callback,
     * callback-always preference, SIP with permission check, or callback as a fallback.
     */
    protected void handleMakingCall(Intent intent) {
        Logger.info(TAG, "handleMakingCall");
        String action = intent.getAction();

        calleeNumber = intent.getStringExtra("EXTRA_CALLEE");
        String calleeName = intent.getStringExtra("EXTRA_CALLEE_NAME");
        // A null or empty callee ends the activity at once, before any preference or network
        // checks.
        if(TextUtils.isEmpty(calleeNumber)) {
            finish();
            return;
        }

        boolean autoNumberFormattingEnabled = App.getInstance().prefs
                .getBoolean("AUTO_NUMBER_FORMATTING", false);

        // Formatting needs the number to be longer than the country prefix and not to start with
        // "*". For example, with a two-character prefix, "*55" is only stripped, while a longer
        // number is formatted if PhoneNumberUtils finds it possible for the region.
        if (autoNumberFormattingEnabled) {
            boolean includesPrefix = calleeNumber.length() > App.getInstance().prefs.getCountryPrefix().length() &&
                    !calleeNumber.startsWith("*");

            if (includesPrefix && PhoneNumberUtils.isPossibleNumber(calleeNumber, App.getInstance().prefs.getRegionCode())) {
                // A country code of 0 skips formatting. A possible number is then left as typed,
                // not stripped.
                if (App.getInstance().prefs.getCountryCode() != 0) {
                    calleeNumber = PhoneNumberUtils.formatNumber(calleeNumber,
                            App.getInstance().prefs.getRegionCode(),
                            App.getInstance().prefs.getCountryCode());
                }
                Logger.debug(TAG, "Formatted number: " + calleeNumber);
            } else {
                calleeNumber = PhoneNumberUtils.stripFormatting(calleeNumber);
            }
        } else {
            calleeNumber = PhoneNumberUtils.stripFormatting(calleeNumber);
        }

        // Dry run returns before any connectivity check or call-log entry, so nothing is dialed or
        // logged.
        boolean dryRunEnabled = App.getInstance().prefs.getBoolean("CALLS_DRY_RUN", false);
        if (dryRunEnabled) {
            showDryRunDialog(intent.getStringExtra("EXTRA_CALLEE"), calleeNumber);
            return;
        }

        boolean sipAvailable = App.getInstance().connectionStatus.isSipConnected();
        boolean networkAvailable = App.getInstance().isNetworkConnected();
        boolean callbackAlways = App.getInstance().prefs.getBoolean("useCallbackAlways", false);

        // A forced callback needs a network and a stored callback number. Otherwise
        // showCallbackError picks the message and the activity ends.
        if (action.equals("ACTION_MAKE_CALL_VIA_CALLBACK")) {
            // The call is logged with duration 0 before the callback is requested, and the same
            // applies on the other two callback paths.
            if (networkAvailable && !App.getInstance().prefs.getCallbackNumber().isEmpty()) {
                CallLogger.getInstance().logCallFromNumber(calleeNumber, calleeName, 0L);
                makeCallViaCallback(calleeNumber);
            } else {
                showCallbackError(networkAvailable);
                finish();
            }
        } else {
            // Order matters: the callback-always preference wins over SIP, so a reachable SIP
            // server is not used when that preference is on and a callback number is set.
            if (networkAvailable && callbackAlways &&
                    !App.getInstance().prefs.getCallbackNumber().isEmpty()) {
                CallLogger.getInstance().logCallFromNumber(calleeNumber, calleeName, 0L);
                makeCallViaCallback(calleeNumber);
            } else if (sipAvailable) {
                Logger.debug(TAG, "should call " + calleeNumber);
                if (!PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    requestRecordAudioPermission();
                } else {
                    startCall();
                }
            } else {
                // Without SIP, a callback is still tried if the service session is ready.
                // Otherwise the user is told no network is available and the activity ends.
                if (App.getInstance().pwService.isSessionReady()) {
                    CallLogger.getInstance().logCallFromNumber(calleeNumber, calleeName, 0L);
                    makeCallViaCallback(calleeNumber);
                } else {
                    Toast.makeText(this,
                            R.string.cant_make_call_without_network, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * Back does not return to the previous screen. It opens MainActivity through its no-history
     * intent and closes this screen, which leaves the call running in the service.
     */
    @Override
    public void onBackPressed() {
        Logger.info(TAG, "onBackPressed");
        startActivity(MainActivity.createNoHistoryIntent(this));
        finish();
    }

    /**
     * Sets up the window and views before processIntent, because the intent handling touches
     * contentView, the tabs and the fab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "onCreate called");

        // Without the service no call can be shown or placed, so any notification from the intent
        // is cleared and the activity closes.
        if (App.getInstance().pwService == null) {
            Logger.warn(TAG, "PwService not running, exit");
            cancelNotificationFromIntent();
            finish();
            return;
        }

        // A cellular call already in progress blocks the VoIP screen entirely.
        if (App.getInstance().pwService.isPhoneInCall()) {
            Toast.makeText(this, R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // These flags let the call screen turn the display on, stay on, and appear over the lock
        // screen, for example when a call is answered from a notification while the device is
        // locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_ongoing_call);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_module_toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        contentView = findViewById(R.id.activity_ongoing_call_content);

        tabLayout = findViewById(R.id.activity_ongoing_call_tabs);
        tabLayout.setVisibility(View.GONE);

        callsCountView = findViewById(R.id.activity_main_calls_count);
        callsFab = findViewById(R.id.activity_main_calls_fab);
        callsFab.setVisibility(View.GONE);

        pendingHandler = new Handler();
        callbackCancelled = false;

        // processIntent may set callId, and rejectIfTfaRequired runs after it, so it sees that
        // value.
        processIntent(getIntent());

        rejectIfTfaRequired();
    }

    @Override
    public void onDestroy() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * The success toast and finish run 2000 ms later. If the user cancelled in the meantime, the
     * runnable returns without touching the dialog or finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallbackSuccessful event) {
        Logger.info(TAG, "onEvent " + event.getClass().getSimpleName());

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callbackCancelled) return;

                dismissProgressDialog();
                Toast.makeText(OngoingCallActivity.this,
                        R.string.callback_arranged, Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        }, 2000);
    }

    /**
     * Logs each key press and leaves its handling to the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("KeyCode", keyCode + "");
        Logger.info("KeyEvent", event + "");
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handles intents sent to an instance that is already running, such as those built with
     * FLAG_ACTIVITY_REORDER_TO_FRONT. getIntent() keeps returning the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.info(TAG, "onNewIntent");

        processIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Removes the pending runnable before the handler is dropped, so it cannot run after the
     * activity leaves the foreground.
     */
    @Override
    public void onPause() {
        isResumed = false;

        if (pendingHandler != null) {
            pendingHandler.removeCallbacks(pendingRunnable);
            pendingHandler = null;
            pendingRunnable = null;
        }

        super.onPause();

        if (App.getInstance().pwService != null) {
            // Pairs with setMediaPaused(true) in onResume, so the flag passed to the service is
            // true only while this screen is in the foreground.
            App.getInstance().pwService.setMediaPaused(false);
        }

        Logger.debug(TAG, "onPause called");
    }

    /**
     * Request code 101 is the one used by every RECORD_AUDIO request in this activity. A grant
     * resets the denial count and places the SIP call straight away.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.info(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.resetDenialCount(this);
                    startCall();
                } else {
                    // Permission request denied
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.RECORD_AUDIO)) {
                            PermissionHelper.setFlag(this, "don't ask again record audio", true);
                            showMicrophonePermissionDialog();
                        } else {
                            String rationale = getString(R.string.rationale_record_audio_,
                                    getString(R.string.app_name));
                            showPermissionRationaleDialog(rationale);
                        }
                    }

                    // Any non-granted result logs the attempted call with duration 0, but only
                    // when the pending intent carried a callee name.
                    if (pendingIntent != null) {
                        String calleeName = pendingIntent.getStringExtra("EXTRA_CALLEE_NAME");
                        if (calleeName != null) {
                            CallLogger.getInstance().logCallFromNumber(calleeNumber, calleeName, 0L);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Leaves at once without the service. Otherwise, for a known callId, it activates audio or
     * focuses the call, then works out whether the call belongs to a conference so the tabs can be
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (App.getInstance().pwService == null) {
            Logger.warn(TAG, "PwService not running, exit from onResume");
            updateCallsIndicator();
            cancelNotificationFromIntent();
            finish();
            return;
        }

        App.getInstance().pwService.setMediaPaused(true);

        Logger.debug(TAG, "onResume called");
        Logger.debug(TAG, "CALLSSIPTOUID: " + App.getInstance().callsManager.getSipToUidMap());
        Logger.debug(TAG, "Calls:" + App.getInstance().callsManager.getCallsSnapshot());
        isResumed = true;

        if (callId != -1) {
            try {
                CallInfo callInfo = App.getInstance().pwService.getCallInfo(callId);

                // Activate the audio device unless a GSM call is in progress
                if (!App.getInstance().pwService.isPhoneInCall()) {
                    // If the audio device was inactive, this pass only activates it. Focusing or
                    // reinviting happens on a later resume, once audio is already active.
                    if (!App.getInstance().pwService.getAudioManager().isActive()) {
                        App.getInstance().pwService.getAudioManager().activate();
                    } else {
                        // Select active call
                        resumeOrFocusCall(callInfo);
                    }
                } else {
                    Logger.error(TAG, "Not focusing SIP call, GSM call is in progress");
                }

                // First lookup: the extension taken from the remote info is treated as a
                // conference number. When it matches, conferenceNumber is set and tabs are built.
                Logger.info(TAG, "Trying to find conference by number(ri): " + Utils.getExtension(callInfo.getRemoteInfo()));
                Conference conf = App.getInstance().confManager.findConferenceByNumber(Utils.getExtension(callInfo.getRemoteInfo()));
                if (conf == null) {
                    tabLayout.setVisibility(View.GONE);
                    // Fallback lookup: the SIP Call-ID maps to a Call in callsManager. Only a Call
                    // whose isCallTypeTwo is true is then resolved to a conference through its
                    // conference uid.
                    String sipCallId = "";
                    try {
                        CallInfo ci = App.getInstance().pwService.getCallInfo(callId);
                        Logger.info(TAG, "callInfo: " + ci);
                        sipCallId = ci.getCallId();
                    } catch (PjSipException e) {
                        e.printStackTrace();
                    }

                    if (sipCallId != null) {
                        Call call = App.getInstance().callsManager.findCallBySipId(sipCallId);
                        Logger.info(TAG, "onResume: call by sip ID is: " + call);
                        if (call == null) {
                            Logger.info(TAG, "CAll is NULL should not happen. Calls in call manager are: " + App.getInstance().callsManager.getCallsSnapshot());
                        }
                        if (call != null && call.isCallTypeTwo()) {
                            conf = App.getInstance().confManager.findConferenceByUid(call.getConferenceId());
                        } else {
                            if (call != null) {
                                Logger.error(TAG, "onResume: dynamic conferences" + App.getInstance().confManager.getDynamicConferences());
                                Logger.error(TAG, "onResume: static conferences" + App.getInstance().confManager.getStaticConferences());
                            }
                        }
                        if (conf != null) {
                            this.conferenceNumber = conf.getNumber();
                            Logger.info(TAG, "onResume: CONFERENCE IS NOT NULL, CALLING PREPARE TABS :" + conf);
                            prepareTabs();
                        }
                    }
                } else {
                    Logger.info(TAG, "Found conference by number ");
                    this.conferenceNumber = conf.getNumber();
                    prepareTabs();
                }
            } catch (PjSipException e) {
                Logger.error(TAG, "Error getting call info: " + e);
                e.printStackTrace();
            }
        }

        // Runs for every resume with the service present, including when callId is -1 or the call
        // lookup failed.
        updateCallsIndicator();
    }

    /**
     * Registration happens here, not in onResume, so fragments still get events while the screen
     * is partly hidden. The early return means nothing is registered when the service is missing.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (App.getInstance().pwService == null) {
            Logger.warn(TAG, "PwService not running, exit");
            cancelNotificationFromIntent();
            finish();
            return;
        }

        EventBus.getDefault().register(this);

        App.getInstance().pwService.registerCallStateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.debug(TAG, "onStop called");

        // Mirrors onStart. The listener is removed only when the service still exists, because the
        // call needs its instance.
        EventBus.getDefault().unregister(this);

        // Remove call state change listener
        if (App.getInstance().pwService != null) {
            App.getInstance().pwService.unregisterCallStateListener(this);
        }
    }

    /**
     * Called by PwService when a call changes state. It passes the change to the current fragment,
     * or reinvites or refreshes the call list when neither fragment is present.
     */
    @Override
    public void onCallInfo(CallInfo callInfo) {
        Logger.info(TAG, "onCallStateChanged " + callInfo);

        // countActive stays 0 if the service throws or is null, which skips the reinvite branch
        // below.
        int countActive = 0;
        try {
            countActive = App.getInstance().pwService.countConfirmedCalls();
        } catch (PjSipException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Logger.info(TAG, "activeCalls=" + countActive + " isResumed=" + isResumed);

        callInfo.getLastStatus();
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);

        if (fragment instanceof CallFragment) {
            ((CallFragment) fragment).onCallStateChanged(callInfo);
        } else if (fragment instanceof ConferenceFragment) {
            ((ConferenceFragment) fragment).onCallStateChanged(callInfo);
        } else {
            // With no call fragment showing, exactly one confirmed call while resumed is
            // reinvited. Any other count refreshes ActiveCallsDialog if it is open.
            if (countActive == 1 && isResumed) {
                try {
                    App.getInstance().pwService.reinviteCurrentCall();
                } catch (PjSipException e) {
                    e.printStackTrace();
                    Utils.showErrorDialog(this, getString(R.string.error),
                            getString(R.string.reinvite_error_, e.getMessage()));
                }
            } else {
                Fragment callsDialog = getSupportFragmentManager()
                        .findFragmentByTag(ActiveCallsDialog.TAG);
                if (callsDialog instanceof ActiveCallsDialog) {
                    ((ActiveCallsDialog) callsDialog).refreshCalls();
                }
            }
        }
    }

    /**
     * Reports whether inviting contacts into the call worked. A failure shows both the error code
     * and message from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.AddToCallResponse event) {
        Logger.info(TAG, "onEvent " + event);
        if (event.isSuccess()) {
            Toast.makeText(this, R.string.contacts_invited,
                    Toast.LENGTH_SHORT).show();
        } else {
            Utils.showErrorDialog(OngoingCallActivity.this, getString(R.string.error),
                    getString(R.string.error_with_code_,
                            event.getErrorCode(), event.getErrorMessage()));
        }
    }

    /**
     * Only logged here. No conference view is updated from this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceEvent event) {
        Logger.info(TAG, "onEvent " + event);
    }

    /**
     * Only CallFragment takes call updates, so the event is dropped while the participants tab is
     * showing. The same holds for IP-change, BoolStatus and Bluetooth events below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallUpdateEvent event) {
        Logger.info(TAG, "onEvent " + event);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null) {
            if (fragment instanceof CallFragment) {
                ((CallFragment) fragment).onCallUpdated(event);
            }
        }
    }

    /**
     * Only statuses for ACTION_CALLBACK matter. Each one copies its message into the progress
     * dialog. Status 4 is treated as completion with a toast and finish, and status 5 as failure
     * with a dialog whose OK ends the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AsyncRequestStatus status) {
        Logger.info(TAG, "onEvent AsyncRequestStatus: " + status);
        if (status.getAction().equals("ACTION_CALLBACK")) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(status.getMessage() + "...");
            }
            if (status.getStatusCode() == 4) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, R.string.callback_completed_successfully, Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
            if (status.getStatusCode() == 5) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                new AlertDialog
                        .Builder(this, R.style.AlertDialog)
                        .setTitle(R.string.callback_status)
                        .setMessage(getString(R.string.callback_failed_, status.getMessage()))
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
            }
        }
    }

    /**
     * A successful response returns without any UI change, because completion is reported by
     * CallbackSuccessful or the async status events. A failure closes the progress dialog and
     * shows a non-cancelable dialog whose OK ends the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallbackResponse event) {
        Logger.info(TAG, "onEvent CallbackResp: " + event);
        if (event.isSuccess()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        String callbackErrorMessage;
        // Error code 178 maps to the callback-disabled text. A message containing "virtual method"
        // is replaced by the network text. Any other message is shown as is, and a null message
        // gives an empty detail.
        if (event.getErrorCode() == 178) {
            callbackErrorMessage = getString(R.string.callback_is_disabled);
        } else if (event.getMessage() != null) {
            if (event.getMessage().contains("virtual method")) {
                callbackErrorMessage = getString(R.string.couldnt_connect_check_network);
            } else {
                callbackErrorMessage = event.getMessage();
            }
        } else {
            callbackErrorMessage = "";
        }

        new AlertDialog
                .Builder(this, R.style.AlertDialog)
                .setTitle(R.string.callback_status)
                .setMessage(getString(R.string.callback_failed_, callbackErrorMessage))
                .setPositiveButton(R.string.ok, this::finishOnOk)
                .setCancelable(false).show();
    }

    /**
     * String events are matched against the three phone-state names and passed to CallFragment.
     * Any other string is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        Logger.info(TAG, "onEvent " + event);

        if (event.equals("CALL_STATE_IDLE")
                || event.equals("CALL_STATE_RINGING")
                || event.equals("CALL_STATE_OFFHOOK")) {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activity_ongoing_call_content);
            if (fragment != null) {
                if (fragment instanceof CallFragment) {
                    ((CallFragment) fragment).onCallStateEvent();
                }
            }
        }
    }


    /**
     * Updates the participants tab only when the event's uid matches the conference for
     * conferenceNumber. The tab font is applied again on every event, since the new text needs the
     * typeface again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceParticipantEvent event) {
        Logger.info(TAG, "onEvent " + event);

        Conference conf = App.getInstance().confManager.findConferenceByNumber(conferenceNumber);
        Logger.info(TAG, "conf=" + conf);
        if (conf != null) {
            if (conf.getUid().equals(event.getUid())) {
                int num = conf.countActiveParticipants();
                String conferenceTabTitle = getString(R.string.participants_, num);
                // getTabAt(1) returns null before prepareTabs has built the second tab, hence the
                // null check.
                TabLayout.Tab participantsTab = tabLayout.getTabAt(1);
                if (participantsTab != null) {
                    participantsTab.setText(conferenceTabTitle);
                }
            }
        }
        Utils.changeTabsFont(tabLayout, App.getInstance().regularTypeface);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwService.CallDisconnectedEvent event) {
        Logger.info(TAG, "onEvent " + event);

        // The indicator update is posted 500 ms later on the fab's view queue instead of running
        // as soon as the event arrives.
        callsFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCallsIndicator();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IpChangeEvent event) {
        Logger.info(TAG, "onEvent " + event);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null) {
            if (fragment instanceof CallFragment) {
                ((CallFragment) fragment).onIpChangeEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoolStatus event) {
        Logger.info(TAG, "onEvent " + event);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null) {
            if (fragment instanceof CallFragment) {
                ((CallFragment) fragment).onBoolStatusEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ConferenceUpdatedByNumber event) {
        Logger.info(TAG, "onEvent " + event);
        // The number is stored in every case, but tabs are rebuilt only while the call view is
        // showing, so an open participants view is not reset.
        this.conferenceNumber = event.getNumber();
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null) {
            if (fragment instanceof CallFragment) {
                prepareTabs();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BluetoothConnectedEvent event) {
        Logger.info(TAG, "onEvent BluetoothConnected");
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null) {
            if (fragment instanceof CallFragment) {
                ((CallFragment) fragment).onBluetoothChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BluetoothDisconnectedEvent event) {
        Logger.info(TAG, "onEvent BluetoothDisconnected");
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);
        if (fragment != null) {
            if (fragment instanceof CallFragment) {
                ((CallFragment) fragment).onBluetoothChanged();
            }
        }
    }

    /**
     * Shows the service's own error text from the event as a long toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ErrorAddingIntoCall error) {
        Logger.info(TAG, "onEvent " + error);
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallRecordingStateUpdatedEvent event) {
        Logger.info(TAG, "onEvent " + event);
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.activity_ongoing_call_content);

        if (fragment instanceof CallRecordingListener) {
            ((CallRecordingListener) fragment).onRecordingStateChanged(event);
        }
    }

    /**
     * Successful responses are ignored here. Failures are passed to a recording-aware fragment,
     * and error code 141 additionally posts CheckEnhancedServices on EventBus first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallRecordingResponse event) {
        Logger.info(TAG, "onEvent " + event);

        if (!event.isSuccessful()) {
            if (event.getErrorCode() == 141) {
                EventBus.getDefault().post(new PwEvents.CheckEnhancedServices());
            }

            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.activity_ongoing_call_content);

            if (fragment instanceof CallRecordingListener) {
                ((CallRecordingListener) fragment).onRecordingResponse(
                        event.getMessage(), event.getErrorCode());
            }
        }
    }
}
