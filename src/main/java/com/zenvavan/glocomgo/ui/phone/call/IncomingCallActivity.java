/*
 * Shows the ringing screen for one incoming call, named by the call id in the launch intent, and
 * lets the user answer or reject it. onCreate wakes and unlocks the screen, binds to PwService and
 * registers on the EventBus. Once the binding completes, handlePwServiceConnected registers as a
 * call state listener, checks that the call still exists, starts ringing or a tone, fills the
 * caller views and then processes the launch intent. Answering hands the call to
 * OngoingCallActivity and rejecting hangs it up. Service updates close the screen when the call
 * reaches state 5 or 6, and onDestroy undoes the listener, the EventBus registration and the
 * binding.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import audio.AudioRouter;
import app.media2.CallerInfo;
import locale.LocaleWrapper;
import app.base.BaseActivity;

/**
 * Incoming call activity.
 */

public class IncomingCallActivity extends BaseActivity implements View.OnClickListener, PwService.CallStateListener {

    /**
     * The Tag.
     */
    private static final String TAG = "IncomingCallActivity";
    /**
     * The PARAMETARS
     */
    private int callId = -1;
    App app;
    boolean hasHandled = false;

    /**
     * The Views.
     */
    View answerButton;

    View rejectButton;

    TextView callerNameView;

    TextView callerNumberView;

    ContactIconView avatarView;


    /**
     * The Service connection.
     */
    private CallServiceConnection serviceConnection;


    /**
     * Simulates a tap on answer when the intent carries EXTRA_HANDSET_ONHOOK. performClick reaches
     * onClick only after initializeUi has attached the listener, so an intent that arrives through
     * onNewIntent before the service connects has no effect.
     */
    private void handleIntent(Intent intent) {
        Logger.debug(TAG, "handleIntent");

        if (intent.hasExtra("EXTRA_HANDSET_ONHOOK")) {
            answerButton.performClick();
        }

    }

    private void handlePwServiceConnected() {
        Logger.debug(TAG, "handlePwServiceConnected");

        pwService.registerCallStateListener(this);
        try {
            CallInfo callInfo = pwService.getCallInfo(callId);
            // A call the service no longer knows, or one already in state 6, closes the screen
            // before any ringing starts.
            if (callInfo == null || callInfo.getInvState() == 6) {
                finish();
                return;
            }
            // Full ringing is used only when this is the single call and isPhoneInCall is false;
            // otherwise playTone(1) is used instead.
            if (pwService.getCallsCount() == 1 && !pwService.isPhoneInCall()) {
                AudioRouter.getInstance(this).startRinging("");
            } else {
                AudioRouter.getInstance(this).playTone(1);
            }
            initializeUi(callInfo);
        } catch (PjSipException e) {
            // A failed lookup closes the screen and returns, so the intent is never processed.
            e.printStackTrace();
            finish();
            return;
        }


        // Runs after initializeUi so that a pending on-hook answer finds the click listener
        // already attached.
        handleIntent(getIntent());
    }

    /**
     * Create intent intent.
     *
     * @param context the context
     * @param callId  the call id
     * @return the intent
     */
    public static Intent createIntent(Context context, int callId) {
        Intent intent = new Intent(context, IncomingCallActivity.class);
        intent.putExtra("EXTRA_CALL_ID", callId);
        // With SINGLE_TOP and CLEAR_TOP, a second launch while this screen is on top goes to
        // onNewIntent instead of creating another instance; NEW_TASK allows starting it from a
        // non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    void initializeUi(CallInfo callInfo) {
        Logger.debug(TAG, "initializeUi");

        CallerInfo callerInfo = new CallerInfo(callInfo);
        callerNameView.setText(callerInfo.getDisplayName());
        callerNumberView.setText(callerInfo.getNumber());

        avatarView.setLetter(callerInfo.getDisplayName());
        // When the display name equals the number, for example both "1001", the number line is
        // hidden so the same text is not shown twice.
        if (Objects.equals(callerInfo.getDisplayName(), callerInfo.getNumber())) {
            callerNumberView.setVisibility(View.GONE);
        }

        // The letter avatar set above stays unless CallerInfo supplies an avatar URI, which
        // replaces it after a reset.
        if (callerInfo.getAvatar() != null) {
            avatarView.reset();
            avatarView.setUri(callerInfo.getAvatar());
        }

        answerButton.setOnClickListener(this);

        rejectButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ringing stops on every click before the button is checked, so it has already stopped if
        // answering fails.
        AudioRouter.getInstance(this).stopRinging();

        if (v.getId() == R.id.activity_incoming_call_answer) {
            // Answer call
            if (pwService != null) {
                // Answering is refused while isPhoneInCall is true: only a toast is shown and this
                // screen stays open with the call still ringing.
                if (pwService.isPhoneInCall()) {
                    Toast.makeText(this, R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
                    return;
                }
                App.getInstance().acquireWakeLocks();
                try {
                    // Wake locks are taken first, then the service is moved to its started state,
                    // the call is answered, and only then does the ongoing call screen open; if
                    // answerCall throws, the last two steps are skipped.
                    PwService.moveToStartedState(this);
                    pwService.answerCall(callId);
                    startActivity(OngoingCallActivity.createRestoreCallIntent(IncomingCallActivity.this, callId));
                    finish();
                } catch (PjSipException e) {
                    e.printStackTrace();
                    Utils.showErrorDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.error_answering_call) + e.getMessage());
                    new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialog)
                            .setTitle(R.string.error)
                            .setMessage(getResources().getString(R.string.error_answering_call) + e.getMessage())
                            .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AudioRouter.getInstance(IncomingCallActivity.this).stopRinging();
                                    finish();
                                }
                            })
                            .show();
                }
            }
        }
        // If the hang-up throws, the screen stays open until OK is pressed in the error dialog,
        // which stops ringing and finishes.
        if (v.getId() == R.id.activity_incoming_call_reject) {
            // Reject call
            try {
                pwService.hangupCall(callId);
                finish();
            } catch (PjSipException e) {
                e.printStackTrace();
                new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialog)
                        .setTitle(R.string.error)
                        .setMessage(getString(R.string.error_hanging_up_, e.getMessage()))
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AudioRouter.getInstance(IncomingCallActivity.this).stopRinging();
                                finish();
                            }
                        }).show();
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the screen on, shows this window over the lock screen, dismisses the keyguard and
        // keeps the screen on while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock incomingCallWl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, getApplicationContext().getPackageName() + ".onIncomingCall");
        // Without reference counting, one release undoes any number of acquires of this lock.
        incomingCallWl.setReferenceCounted(false);

        app = (App) getApplicationContext();

        // -1 means no call id was given.
        callId = getIntent().getIntExtra("EXTRA_CALL_ID", -1);

        setContentView(R.layout.activity_incoming_call);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        answerButton = findViewById(R.id.activity_incoming_call_answer);
        rejectButton = findViewById(R.id.activity_incoming_call_reject);
        callerNameView = findViewById(R.id.activity_incoming_call_caller);
        callerNumberView = findViewById(R.id.activity_incoming_call_number);
        avatarView = findViewById(R.id.activity_incoming_call_avatar);

        serviceConnection = new CallServiceConnection();

        // BIND_AUTO_CREATE creates the service if needed; the rest of the setup waits for
        // onServiceConnected.
        this.bindService(new Intent(this, PwService.class), serviceConnection, BIND_AUTO_CREATE);

        // Register for state changes
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.debug(TAG, "onDestroy");

        // Remove state change listener
        EventBus.getDefault().unregister(this);

        // Stopping here also covers exits without a click, such as the call reaching state 5 or 6
        // or the service disconnecting.
        AudioRouter.getInstance(this).stopRinging();

        // Unregistering happens only while pwService is set. onServiceDisconnected clears it.
        // Unbinding always happens, since onCreate always binds.
        if (pwService != null) {
            pwService.unregisterCallStateListener(this);
        }
        // Unbinding always happens, because onCreate always binds.
        unbindService(serviceConnection);
    }

    /**
     * Event bus handlers
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        Logger.debug(TAG, "onEvent " + event);

        // Only "CALL_STATE_RINGING" has an effect, which is to stop this screen's ringing; the
        // idle and off-hook strings and any other string are ignored.
        switch (event) {
            case "CALL_STATE_IDLE":
                break;
            case "CALL_STATE_RINGING":

                AudioRouter.getInstance(this).stopRinging();

                break;

            case "CALL_STATE_OFFHOOK":

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String logTag = "onKeyDown: ";
        Logger.debug(TAG, logTag);

        // Volume down silences the ringing and consumes the key. Volume up is consumed with no
        // other action, and every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Logger.debug(TAG, logTag + "KEYCODE_VOLUME_DOWN");
                AudioRouter.getInstance(getBaseContext()).stopRinging();
                Logger.debug(TAG, logTag + "KEYCODE_VOLUME_UP");
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        // Reached for relaunches because createIntent sets SINGLE_TOP.
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.debug(TAG, "onStart");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    /**
     * The type Call service connection.
     */
    private class CallServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "onServiceConnected " + name.getClassName());
            // The cast requires the service to return its PwService.LocalBinder; the field it sets
            // is what the other methods check against null.
            pwService =  ((PwService.LocalBinder)service).getService();
            handlePwServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "onServiceDisconnected " + name.getClassName());
            pwService = null;
            // Losing the service closes the screen, because answering, rejecting and state
            // tracking all go through pwService.
            finish();
        }

    }


    /**
     * The PwService instance.
     */
    private PwService pwService;


    @Override
    public void onCallInfo(CallInfo callInfo) {
        Logger.debug(TAG, "onCallStateChanged " + callInfo);
        // The listener receives updates for every call, so updates for other ids are ignored.
        if (callId != callInfo.getId()) {
            return;
        }

        if (pwService == null) {
            finish();
            return;
        }

        int state = callInfo.getInvState();
        // States 5 and 6 both stop ringing and close the screen; the isFinishing check avoids a
        // second finish when onClick has already called it.
        switch (state) {
            case 6:
            case 5:
                AudioRouter.getInstance(this).stopRinging();
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this screen are resolved through the context that LocaleWrapper.wrap
        // returns.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
