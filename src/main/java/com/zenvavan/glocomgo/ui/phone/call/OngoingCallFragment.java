/*
 * Runs the in-call screen for one SIP call: caller name, number and avatar, a duration
 * chronometer, and buttons for mute, hold, speaker or audio route, keypad, add-to-call and
 * transfer. The call id arrives in the fragment arguments. onActivityCreated and onResume read the
 * call's invite state from the call service and set the labels, the timer and which buttons are
 * enabled. The public methods onCallStateChanged, onCallUpdated, onPhoneCallStateChanged,
 * handleIpChangeEvent and handleNetworkConnectivityEvent take later changes. Each button tap
 * re-reads the call info before acting, and a missing call or a disconnected state either finishes
 * the host activity or shows an error dialog. The int field callId is shared by all these paths
 * and is set to -1 once the call disconnects, so any later tap just closes the screen.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.model.CallUIContactInfo;
import com.zenvavan.glocomgo.pw.events.CallUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Extension;
import com.zenvavan.glocomgo.service.CommonNotificationsManager;
import app.devicestate.IpChangeEvent;
import com.zenvavan.glocomgo.sip.events.NetworkConnectivityEvent;
import com.zenvavan.glocomgo.sip.events.SipEvents;
import com.zenvavan.glocomgo.sip.service.MediaManager;
import app.contacts.ContactRecord;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import app.contacts.PickerPhoneNumber;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;
import com.zenvavan.glocomgo.ui.widgets.IconButton;
import com.bumptech.glide.Glide;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;
import com.zenvavan.glocomgo.utils.Utils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.call.CallInfo;
import org.pjsip.media.SrtpInfo;
import org.pjsip.utils.PjSipException;

/**
 * Acts as the single click listener for every call button and as the dialpad listener; of the
 * dialpad callbacks, only onKeyPressed does any work.
 */
public class OngoingCallFragment extends Fragment implements View.OnClickListener, Dialpad.DialpadListener {

    protected IconButton speaker;
    protected View hangup;
    protected View addToCall;
    protected View keypad;
    protected View mute;
    protected View transfer;
    protected View holdCall;
    protected Chronometer chronometer;
    protected TextView name;
    protected ImageView avatar;
    /**
     * Holds -1 when there is no live call. It is read from the arguments, replaced by the session
     * id in showCallUiFromSession, and reset to -1 when a disconnect is handled; onClick closes
     * the screen whenever it sees -1.
     */
    protected int callId = -1;
    /**
     * Wall-clock milliseconds of the most recent first-stage hangup tap, stored in onClick.
     */
    protected long hangupButtonPressed;
    protected TextView extTextView;
    public static final String TAG = OngoingCallFragment.class.getSimpleName();

    private Handler durationCounterHandler;
    private Runnable counterRunnable;
    /**
     * Read and then reset by showTransferToNumberDialog. When true, the dialog gets the real call
     * id, a supervised transfer is recorded, and the flag is cleared so it applies to one dialog
     * only.
     */
    private boolean supervisedTransfer;
    /**
     * While true, 603 and 404 statuses in onCallStateChanged still show their toast but no longer
     * finish the activity.
     */
    private boolean transferAttempted;
    private boolean supervisedTransferAttempted;
    /**
     * Cached CallInfo for callId. onActivityCreated, onResume, onCallUpdated and
     * onPhoneCallStateChanged refresh it, and checkCallState reads it in its disconnected branch
     * instead of taking a parameter.
     */
    private CallInfo callSession;
    private TextView networkChangeInfoTextView;
    /**
     * Drives a two-stage hangup. The first tap sends a normal hangup and sets this flag; a second
     * tap restarts the SIP stack and closes the screen whatever state the call is in.
     */
    private boolean forceHangup;

    /**
     * Digits waiting to be sent as DTMF. A copy-on-write list lets DtmfSender iterate over a
     * stable snapshot even if onKeyPressed adds a key during the loop.
     */
    CopyOnWriteArrayList<String> dtmfTones = new CopyOnWriteArrayList<>();
    DtmfSender dtmfSender = new DtmfSender();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    Handler dtmfSenderHandler = new Handler();
    /**
     * Delay in seconds, read from the "DTMF_DELAY" preference with a default of 0; onKeyPressed
     * converts it to milliseconds.
     */
    private int dtmfDelay;
    private boolean btOn;
    /**
     * Local mute toggle flipped by the mute button. The delayed task in onResume copies it back
     * from mute.isSelected() so both stay in step.
     */
    boolean mCallMuted = false;
    private static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";
    /**
     * Request code matched in onActivityResult; the add-to-call button launches the contact picker
     * with it.
     */
    private static final int REQUEST_PICK_CONTACTS = 1;
    private static final int REQUEST_ADD_NUMBERS = 2;
    /**
     * Mirrors the speakerphone state. showCallUiFromSession reads it from MediaManager so the next
     * tap toggles from the real route rather than from a stale value.
     */
    boolean speakerOn = false;
    /**
     * Call uid taken from callsManager.getCallIds() by extension on the first add-to-call tap and
     * then kept. Every AddToCall event posted from onActivityResult carries it.
     */
    private String callUid;
    /**
     * Set in onAttach only when the context is an Activity, and cleared in onDetach. The
     * microphone-permission checks and flags all use it.
     */
    private Activity parentActivity;

    // pjsip invite session states
    private static final int INV_STATE_NULL = 0;
    /**
     * Compared against CallInfo.getInvState() in every state switch. CONFIRMED is the only state
     * that starts the chronometer and enables transfer, add and hold.
     */
    private static final int INV_STATE_CALLING = 1;
    private static final int INV_STATE_INCOMING = 2;
    private static final int INV_STATE_EARLY = 3;
    private static final int INV_STATE_CONNECTING = 4;
    private static final int INV_STATE_CONFIRMED = 5;
    private static final int INV_STATE_DISCONNECTED = 6;

    public OngoingCallFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the call id in the arguments Bundle so the framework can rebuild the fragment with
     * it; onActivityCreated reads it back and falls back to -1.
     */
    public static OngoingCallFragment showCall(int callId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CALL_ID, callId);
        OngoingCallFragment fragment = new OngoingCallFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debug(TAG, "onCrateView");
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_ongoing_call, container, false);

        mute = v.findViewById(R.id.fragment_ongoing_call_mute);
        holdCall = v.findViewById(R.id.fragment_ongoing_call_hold);
        addToCall = v.findViewById(R.id.fragment_ongoing_call_invite);
        keypad = v.findViewById(R.id.fragment_ongoing_call_keypad);
        transfer = v.findViewById(R.id.fragment_ongoing_call_transfer);
        hangup = v.findViewById(R.id.fragment_ongoing_call_hangup);
        speaker = v.findViewById(R.id.fragment_ongoing_call_speaker);
        name = v.findViewById(R.id.fragment_ongoing_call_name);
        avatar = v.findViewById(R.id.fragment_ongoing_call_avatar);
        chronometer = v.findViewById(R.id.fragment_ongoing_call_chronometer);
        extTextView = v.findViewById(R.id.fragment_ongoing_call_ext);

        networkChangeInfoTextView = v.findViewById(R.id.view_in_call_network_change_info);
        // Starts hidden. Only handleNetworkConnectivityEvent makes it visible, and only while the
        // network is down.
        networkChangeInfoTextView.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");
        // Op types 5 and 0 keep the banner hidden, the same test handleIpChangeEvent applies.
        if (App.getInstance().pwService.ipChangeOpType == 5 ||
                App.getInstance().pwService.ipChangeOpType == 0) {
            networkChangeInfoTextView.setVisibility(View.GONE);
        }

        // The activated flag on mute stands for "no microphone permission": while it is set, a
        // mute tap asks for permission instead of toggling. If permission is granted but the flag
        // from an earlier permanent denial is still set, the current call is re-invited and the
        // flag is cleared, so this happens once.
        if (ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "No microphone permissions");
            mute.setActivated(true);
        } else {
            Log.d(TAG, "Have microphone permissions");
            mute.setActivated(false);
            if (PermissionHelper.isFlagSet(parentActivity, "don't ask again record audio")) {
                try {
                    App.getInstance().pwService.reinviteCurrentCall();
                } catch (PjSipException e) {
                    Log.e(TAG, "Error while reinviting current call" + e.getMessage());
                    e.printStackTrace();
                }
                PermissionHelper.setFlag(parentActivity, "don't ask again record audio", false);
            }
        }

        mute.setOnClickListener(this);
        transfer.setOnClickListener(this);
        holdCall.setOnClickListener(this);
        keypad.setOnClickListener(this);
        hangup.setOnClickListener(this);
        speaker.setOnClickListener(this);
        addToCall.setOnClickListener(this);

        // The only place this handler is created; onPause removes its callback and nulls it.
        durationCounterHandler = new Handler();

        dtmfDelay = App.getInstance().prefs.getInt("DTMF_DELAY", 0);

        // Must run before getCallInfo. If that call throws, the views keep their inflated defaults
        // and nothing closes the screen here.
        callId = getArguments().getInt(EXTRA_CALL_ID, -1);
        Logger.debug(TAG, "callId=" + callId);

        try {
            callSession = App.getInstance().pwService.getCallInfo(callId);
            showCallUiFromSession(callSession);
        } catch (PjSipException e) {
            e.printStackTrace();
        }

        // Needed for onCreateOptionsMenu to be called, which adds the more-options item.
        setHasOptionsMenu(true);

        // Runs after the views and listeners are bound, because it may replace the speaker
        // button's listener and icon.
        setupBluetooth();
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.in_call, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.in_call_more_options) {
            // Passes the current callId so the call statistics choice opens stats for this call.
            showMoreOptionsDialog(callId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stops any pending counter callback before the fragment leaves the foreground; the
        // handler stays null afterwards.
        if (durationCounterHandler != null) {
            durationCounterHandler.removeCallbacks(counterRunnable);
            durationCounterHandler = null;
            counterRunnable = null;
        }
        super.onPause();
        Logger.info(TAG, "onPause called");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            parentActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentActivity = null;
    }

    /**
     * With at least one connected headset, turns the speaker button into an audio-route picker: it
     * relabels the button, sets the Bluetooth icon, and replaces the click listener, so onClick's
     * speaker case no longer runs. Bluetooth is switched on only if MediaManager reports the user
     * wants it. With no headset, the button stays a plain speaker toggle. onResume and
     * onPhoneCallStateChanged call this again, which rebuilds the same listener.
     */
    public void setupBluetooth() {
        List<BluetoothDevice> connectedDevices = MediaManager.getInstance(getContext()).getConnectedHeadsetDevices();
        if (!connectedDevices.isEmpty()) {
            for (BluetoothDevice device : connectedDevices) {
                Logger.debug(TAG, "connected device: " + device.getName());
            }
            speaker.setLabel(getString(R.string.audio));
            speaker.setIconResId(R.drawable.sht_ic_bluetooth);

            if (MediaManager.getInstance(getContext()).userWantsBluetooth()) {
                MediaManager.getInstance(getContext()).setBluetoothOn(true);
            } else {
                Logger.debug(TAG, "setupBluetooth: user does not want bluetooth");
            }

            // The titles are captured once. Menu items are matched by title string equality, so
            // the three labels must differ from each other.
            String earpiceStr = getString(R.string.earpiece);
            String speakerStr = getString(R.string.speaker);
            String bluetoothStr = getString(R.string.bluetooth);
            speaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(getContext(), speaker);
                    popupMenu.getMenu().add(earpiceStr).setIcon(R.drawable.sht_ic_earpiece);
                    popupMenu.getMenu().add(speakerStr).setIcon(R.drawable.ic_speaker_blue);
                    popupMenu.getMenu().add(bluetoothStr).setIcon(R.drawable.sht_ic_bluetooth);


                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Each branch sets the route and the icon. Choosing the speaker turns
                            // Bluetooth off before speakerphone on; choosing the earpiece turns
                            // both off. None of the branches change speakerOn or the button's
                            // selected state.
                            if (item.getTitle().equals(bluetoothStr)) {
                                MediaManager.getInstance(getContext()).setBluetoothOn(true);
                                speaker.setIconResId(R.drawable.sht_ic_bluetooth);
                            } else if (item.getTitle().equals(speakerStr)) {
                                MediaManager.getInstance(getContext()).setBluetoothOn(false);
                                MediaManager.getInstance(getContext()).setSpeakerphoneOn(true);
                                speaker.setIconResId(R.drawable.ic_speaker_blue);
                            } else if (item.getTitle().equals(earpiceStr)) {
                                speaker.setIconResId(R.drawable.sht_ic_earpiece);
                                MediaManager.getInstance(getContext()).setBluetoothOn(false);
                                MediaManager.getInstance(getContext()).setSpeakerphoneOn(false);
                            }
                            return false;
                        }
                    });
                    // The appcompat PopupMenu does not show icons by default, so its MenuBuilder
                    // is wrapped in a MenuPopupHelper with forced icons. The helper, not
                    // popupMenu, is shown, anchored to the tapped view; the cast relies on
                    // appcompat backing the menu with a MenuBuilder.
                    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(getContext(), (MenuBuilder) popupMenu.getMenu(), view);
                    menuPopupHelper.setForceShowIcon(true);
                    menuPopupHelper.show();
                }
            });


        } else {
            Logger.debug(TAG, "setupBluetooth: empty list of devices");
        }

    }

    /**
     * Closes the screen when there is no session or no remote info. Otherwise it adopts the
     * session id into callId, then shows the name and the number, hiding the number when it equals
     * the name. An Integer avatar is a drawable resource; any other avatar is loaded through Glide
     * with a circle crop, and a missing one gets the placeholder. Mute and speaker buttons are
     * synced from MediaManager.
     */
    private void showCallUiFromSession(CallInfo callSession) {
        Logger.debug(TAG, "showCallUiFromSession");
        if (callSession == null || callSession.getRemoteInfo() == null) {
            Logger.warn(TAG, "callSession or getRemoteInfo null");
            cancelCallNotification();
            getActivity().finish();
        } else {
            callId = callSession.getId();
            CallUIContactInfo callUIContactInfo = new CallUIContactInfo(callSession);
            name.setText(callUIContactInfo.getName());
            extTextView.setText(callUIContactInfo.getNumber());

            if (Objects.equals(callUIContactInfo.getName(), callUIContactInfo.getNumber())) {
                extTextView.setVisibility(View.GONE);
            }

            if (callUIContactInfo.getAvatar() != null) {
                if (callUIContactInfo.getAvatar() instanceof Integer) {
                    avatar.setImageResource((int) callUIContactInfo.getAvatar());
                } else {
                    Glide.with(this)
                            .load(callUIContactInfo.getAvatar())
                            .placeholder(R.drawable.ic_contact_placeholder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions().circleCrop())
                            .into(avatar);
                }
            } else {
                Glide.with(this)
                        .load(R.drawable.ic_contact_placeholder)
                        .apply(new RequestOptions().circleCrop())
                        .into(avatar);
            }

            if (callSession.getInvState() == INV_STATE_CONFIRMED) {
                // Backdates the base so the timer shows time already connected: a connect duration
                // of 65 seconds gives base = now − 65000 ms, and the chronometer reads 01:05. The
                // 1000L keeps the multiplication in long.
                chronometer.setBase(SystemClock.elapsedRealtime() - (1000L * callSession.getConnectDuration()));
                chronometer.start();
            }

            // Keep the speaker state.
            speaker.setSelected(MediaManager.getInstance(getContext()).isSpeakerphoneOn());
            mute.setSelected(MediaManager.getInstance(getContext()).isMicrophoneMuted());

            speakerOn = MediaManager.getInstance(getContext()).isSpeakerphoneOn();
        }
    }

    /**
     * Fetches the call's SRTP info only to log it. It stays null when the service is missing or
     * the lookup throws.
     */
    private void updateSrtpStatus() {
        SrtpInfo srtpInfo = null;
        try {
            if (App.getInstance().pwService != null) {
                srtpInfo = App.getInstance().pwService.getCallSrtpInfo(callId);
            }
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "srtpInfo: " + srtpInfo);
    }

    @Override
    public void onClick(View v) {
        Logger.debug(TAG, "onClick callId=" + callId);

        // After a disconnect sets callId to -1, any button tap just clears the notification and
        // closes the screen.
        if (callId == -1) {
            cancelCallNotification();
            getActivity().finish();
            return;
        }

        // Allow a user to hangup the call, even if network is disconnected
        if (v.getId() != R.id.fragment_ongoing_call_hangup) {
            if (!App.getInstance().isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.call_actions_network_disconnected, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Each tap reads the call info fresh from the service instead of trusting the cached
        // callSession, so hold and transfer act on the current state.
        CallInfo callInfo = null;
        try {
            if (App.getInstance().pwService != null) {
                callInfo = App.getInstance().pwService.getCallInfo(callId);
            }
        } catch (PjSipException e) {
            e.printStackTrace();
        }

        if (callInfo == null) {
            cancelCallNotification();
            getActivity().finish();
            return;
        }

        switch (v.getId()) {

            case R.id.fragment_ongoing_call_hangup: {
                Logger.debug(TAG, "call hangup clicked, forceHangup=" + forceHangup);
                if (TextUtils.isEmpty(callInfo.getRemoteInfo())) {
                    Logger.warn(TAG, "remoteInfo empty on call hangup");
                }
                // Second tap: the stack is restarted and the screen closes without waiting for a
                // disconnect event. First tap: a normal hangup if the network is up, otherwise a
                // stack restart; the flag is not reset elsewhere, so the next tap always takes the
                // forced path.
                if (forceHangup) {
                    forceHangup = false;
                    try {
                        App.getInstance().pwService.restartPjsua(true);
                    } catch (PjSipException e) {
                        e.printStackTrace();
                    }
                    cancelCallNotification();
                    getActivity().finish();
                } else {
                    forceHangup = true;
                    if (App.getInstance().isNetworkConnected()) {
                        try {
                            App.getInstance().pwService.hangupCall(callInfo.getId());
                        } catch (PjSipException e) {
                            e.printStackTrace();
                        }
                        disableOptionsButtons();
                    } else {
                        try {
                            App.getInstance().pwService.restartPjsua(true);
                        } catch (PjSipException e) {
                            e.printStackTrace();
                        }
                    }
                    hangupButtonPressed = System.currentTimeMillis();
                }

                break;
            }
            case R.id.fragment_ongoing_call_mute: {
                Logger.debug(TAG, "call mute clicked");
                // Toggles mute only with microphone permission; otherwise it starts the permission
                // flow in requestPermissions.
                if (!mute.isActivated()) {
                    mCallMuted = !mCallMuted;
                    MediaManager.getInstance(getContext()).setMicrophoneMute(mCallMuted);
                    mute.setSelected(mCallMuted);
                } else {
                    Log.d(TAG, "No permissions for microphone");
                    requestPermissions();
                }
                break;
            }
            case R.id.fragment_ongoing_call_keypad:
                Logger.debug(TAG, "call keypad clicked");
                showKeypad(callInfo.getId());

                break;
            case R.id.fragment_ongoing_call_invite: {
                // Adding participants is refused while a GSM call is active.
                if (App.getInstance().pwService.hasGsmCallActive()) {
                    Toast.makeText(getActivity(), R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The extension parsed from the remote info keys the callUid lookup. If no uid is
                // cached and the extension is not in getCallIds(), the tap ends with a "call not
                // found" toast.
                String ext = Utils.getExtension(callInfo.getRemoteInfo());
                Logger.debug(TAG, "remoteIfno=" + callInfo.getRemoteInfo());
                Logger.debug(TAG, "ext=" + ext);
                Logger.debug(TAG, "calls=" + App.getInstance().callsManager.getCalls());
                Logger.debug(TAG, "dynamic confs=" + App.getInstance().confManager.getDynamicConferences());
                Logger.debug(TAG, "static confs=" + App.getInstance().confManager.getStaticConferences());
                Logger.debug(TAG, "callIds=" + App.getInstance().callsManager.getCallIds());

                if (TextUtils.isEmpty(callUid)) {
                    if (!App.getInstance().callsManager.getCallIds().containsKey(ext)) {
                        Toast.makeText(getContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    callUid = App.getInstance().callsManager.getCallIds().get(ext);
                }

                ArrayList<String> numbersInCall = new ArrayList<>();
                ArrayList<String> displayNumbers = new ArrayList<>();

                // Starts with just the remote extension. It is then replaced by the participants'
                // cids if a conference is found, first by the SIP call's conference id and then by
                // the extension as a conference number. displayNumbers is passed empty.
                numbersInCall.add(ext);
                // when in conference, get numbers from conference
                Call call1 = App.getInstance().callsManager.getCallBySipId(callInfo.getCallId());
                Conference conference = null;
                if (call1 != null && call1.isConferenceCall()) {
                    conference = App.getInstance().confManager.getConference(call1.getConferenceId());
                }
                if (conference == null) {
                    conference = App.getInstance().confManager.getConferenceByNumber(ext);
                }

                if (conference != null) {
                    numbersInCall.clear();
                    for (Conference.Participant participant : conference.getParticipants()) {
                        numbersInCall.add(participant.getCid());
                    }
                } else {
                    Logger.warn(TAG, "Conf not found by number or sip call ID");
                }

                // Passes the conference number, or "" when none was found, together with callId.
                // The picker's result comes back to onActivityResult under REQUEST_PICK_CONTACTS.
                startActivityForResult(PickContactsActivity.createConferenceIntent(getContext(), numbersInCall, displayNumbers,
                        conference == null ? "" : conference.getNumber(), callId, false), REQUEST_PICK_CONTACTS);
                break;
            }
            case R.id.fragment_ongoing_call_speaker: {
                Logger.debug(TAG, "call speaker clicked");
                // Reached only while setupBluetooth has not replaced the speaker listener. Flips
                // the local flag, the button state and the real speakerphone route together.
                speakerOn = !speakerOn;
                speaker.setSelected(speakerOn);
                MediaManager.getInstance(getContext()).setSpeakerphoneOn(speakerOn);
                break;
            }
            case R.id.fragment_ongoing_call_hold: {
                Logger.debug(TAG, "call hold clicked, local hold: " + callInfo.isLocalHold());

                // A locally held call is resumed by a re-invite, which is blocked during a GSM
                // call; otherwise the call is put on hold. The button's selected state is flipped
                // whether or not the service call threw, and onResume and onPhoneCallStateChanged
                // later resync it from isLocalHold.
                if (callInfo.isLocalHold()) {
                    if (App.getInstance().pwService.hasGsmCallActive()) {
                        Toast.makeText(getActivity(), R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        App.getInstance().pwService.reinviteCall(callInfo.getId());
                    } catch (PjSipException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        App.getInstance().pwService.holdCall(callInfo.getId());
                    } catch (PjSipException e) {
                        e.printStackTrace();
                    }
                }

                holdCall.setSelected(!holdCall.isSelected());
                break;
            }
            case R.id.fragment_ongoing_call_transfer: {
                Logger.debug(TAG, "call transfer clicked");
                // TransferActivity receives the pjsip call id.
                startActivity(TransferActivity.createIntent(getContext(), callInfo.getId()));
            }
        }
    }

    /**
     * Cancels a notification only when the host activity was started with a "notificationID" extra
     * other than -1.
     */
    private void cancelCallNotification() {
        if (getActivity().getIntent() != null && getActivity().getIntent().getIntExtra("notificationID", -1) != -1) {
            Logger.debug(TAG, "CANCEL NON EXISTING CALL");
            int notificationID = getActivity().getIntent().getIntExtra("notificationID", -1);
            CommonNotificationsManager.getInstance(getContext()).cancelCallByNotifId(notificationID);
        }
    }

    private void showMoreOptionsDialog(final int callId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Dialog indices follow this array: 0 toggles Bluetooth, 1 opens the volume dialog, 2
        // opens call statistics.
        String choicesArr[] = new String[]{
                getString(R.string.bluetooth),
                getString(R.string.volume_settings),
                getString(R.string.call_statistics)
        };

        builder.setItems(choicesArr,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The speaker is turned off first, the same way a speaker tap does, so
                        // speakerOn and the button stay in step. btOn only tracks what was last
                        // posted and starts false, so the first choice posts true.
                        if (speakerOn) {
                            speakerOn = false;
                            speaker.setSelected(false);
                            MediaManager.getInstance(getContext()).setSpeakerphoneOn(false);
                        }
                        btOn = !btOn;
                        EventBus.getDefault().post(new SipEvents.SetBtOn(btOn));
                        break;
                    case 1:
                        DialogFragment dialogFragment = new CallVolumeControlFragment();
                        // Shown through the child fragment manager, so the dialog belongs to this
                        // fragment.
                        dialogFragment.show(getChildFragmentManager(), CallVolumeControlFragment.TAG);
                        break;
                    case 2:
                        CallStatsActivity.show(getActivity(), callId);
                        break;
                }

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Passes the call id for a supervised transfer and -1 for a blind one.
     */
    private void showTransferToNumberDialog(CallInfo status) {
        DialogFragment transferToNumberDialog = TransferToNumberDialog.getInstance(supervisedTransfer ? status.getId() : -1);
        transferToNumberDialog.show(getChildFragmentManager(), TransferToNumberDialog.TAG);

        if (supervisedTransfer) {
            supervisedTransferAttempted = true;
        }
        supervisedTransfer = false;
    }

    /**
     * Only transfer, add and hold are disabled; mute, speaker, keypad and hangup stay usable in
     * every call state.
     */
    protected void disableOptionsButtons() {
        transfer.setEnabled(false);
        addToCall.setEnabled(false);
        holdCall.setEnabled(false);
    }

    private void enableOptionsButtons() {
        transfer.setEnabled(true);
        addToCall.setEnabled(true);
        holdCall.setEnabled(true);
    }

    /**
     * Debounces DTMF. Each key cancels the pending send and reschedules it, so with a delay of 2
     * and keys 1, 2, 3 pressed within 2 seconds, one run sends "1", "2", "3" in order 2 seconds
     * after the last key. With a delay of 0, the send is still posted rather than run inline.
     */
    @Override
    public void onKeyPressed(String key) {
        Logger.debug(TAG, "onKeyPressed key=" + key);

        dtmfTones.add(key);

        dtmfSenderHandler.removeCallbacks(dtmfSender);
        dtmfSenderHandler.postDelayed(dtmfSender, dtmfDelay * 1000);
    }

    @Override
    public void onCallClicked(String number) {
    }

    @Override
    public void onPlusPressed() {

    }

    @Override
    public void onVoicemailButtonPressed() {
    }

    /**
     * Sends every queued key to the current callId in order, then empties the queue. A failure on
     * one key is logged and the loop moves on to the next.
     */
    private class DtmfSender implements Runnable {

        @Override
        public void run() {
            Logger.debug(TAG, "dtmf keys to send: " + dtmfTones);
            for (String key : dtmfTones) {
                Logger.debug(TAG, "sending key: " + key);
                try {
                    App.getInstance().pwService.sendDtmf(callId, key);
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
            dtmfTones.clear();
        }

    }

    /**
     * Ignores updates for any other call id. A 603 or 404 status finishes the activity unless a
     * transfer was attempted, and a 401 finishes it unless media is active. finish() does not
     * return, so the state switch and the UI refresh still run afterwards. A disconnect returns
     * early; every other state ends by redrawing through showCallUiFromSession.
     */
    public void onCallStateChanged(CallInfo callSession) {
        Logger.debug(TAG, "onCallStateChanged " + callSession);

        if (callId != callSession.getId()) {
            Logger.warn(TAG, "callId not matching, ignoring...");
            return;
        }

        int callState = callSession.getInvState();
        int lastStatusCode = callSession.getLastStatus();
        Logger.info(TAG, "callSession=" + callSession);
        Logger.info(TAG, "lastStatusCode=" + lastStatusCode);
        Logger.info(TAG, "callState=" + callState);
        Logger.info(TAG, "lastStatusComment=" + callSession.getLastStatusText());

        boolean localHold = callSession.isLocalHold();
        Logger.info(TAG, "localHold: " + localHold);

        if (lastStatusCode == 603) { // DECLINE
            Toast.makeText(getContext(), "DECLINED (603)", Toast.LENGTH_SHORT).show();
            if (!transferAttempted) {
                getActivity().finish();
            }
        }
        if (lastStatusCode == 404) { // NOT FOUND
            Toast.makeText(getContext(), "NOT FOUND (404)", Toast.LENGTH_SHORT).show();
            if (!transferAttempted) {
                getActivity().finish();
            }
        }
        if (lastStatusCode == 401) {
            // 1 = active media
            if (callSession.getCallMediaStatus() != 1) {
                getActivity().finish();
            }
        }
        Logger.debug(TAG, "onCallStateChanged: Callstate" + callState);
        switch (callState) {
            case INV_STATE_CALLING:
                chronometer.setText(R.string.calling);
                disableOptionsButtons();
                break;
            case INV_STATE_INCOMING:
                break;
            case INV_STATE_EARLY:
                chronometer.setText(R.string.ringing);
                disableOptionsButtons();
                break;
            case INV_STATE_CONNECTING:
                chronometer.setText(R.string.connecting);
                disableOptionsButtons();
                break;
            case INV_STATE_CONFIRMED:
                updateSrtpStatus();
                chronometer.setBase(SystemClock.elapsedRealtime() - (1000L * callSession.getConnectDuration()));
                chronometer.start();
                enableOptionsButtons();
                break;
            case INV_STATE_DISCONNECTED: {
                disableOptionsButtons();
                chronometer.stop();
                chronometer.setText(getString(R.string.disconnected));
                // From here on, onClick treats any tap as "no call" and closes the screen.
                callId = -1;

                // Status codes 0, 200 and 487 close the screen quietly; any other code shows the
                // error dialog, which closes the screen when dismissed.
                if (lastStatusCode == 0 || lastStatusCode == 200 || lastStatusCode == 487) {
                    getActivity().finish();
                } else {
                    showCallErrorDialog(lastStatusCode, callSession.getLastStatusText());
                }
                
                // Drops this call's SIP call id from the uid map so the ended call is no longer
                // looked up.
                if (App.getInstance().callsManager.getSipCallIdsToUid().containsKey(callSession.getCallId())) {
                    App.getInstance().callsManager.getSipCallIdsToUid().remove(callSession.getCallId());
                }

                return;
            }
            case INV_STATE_NULL:
                break;
        }


        showCallUiFromSession(callSession);
    }

    /**
     * Cannot be cancelled, so the user must press OK. The OK button finishes the activity only if
     * it is still present and not already finishing.
     */
    private void showCallErrorDialog(int lastStatusCode, String lastStatusComment) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.error)
                .setMessage(getString(R.string.call_error_, lastStatusComment, lastStatusCode))
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Re-applies the Bluetooth route UI, then does two things. A task delayed by 200 ms re-reads
     * the call to resync hold and mute and runs checkCallState; it closes the screen when the
     * service is gone or when getCallInfo throws with code 171140. A synchronous read sets labels
     * and buttons straight away and picks up a microphone permission granted while the fragment
     * was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume during");
        if (MediaManager.getInstance(getContext()).userWantsBluetooth()) {
            setupBluetooth();
        }

        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (App.getInstance().pwService != null) {
                        CallInfo callInfo = App.getInstance().pwService.getCallInfo(callId);
                        holdCall.setSelected(callInfo.isLocalHold());
                        mCallMuted = mute.isSelected();
                        checkCallState(callInfo.getInvState(), callInfo.getLastStatus());
                    } else {
                        FragmentActivity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            cancelCallNotification();
                            getActivity().finish();
                        }
                    }
                } catch (PjSipException e) {
                    e.printStackTrace();
                    if (e.getCode() == 171140) {
                        FragmentActivity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            cancelCallNotification();
                            getActivity().finish();
                        }
                    }
                }
            }
        }, 200);

        try {
            if (App.getInstance().pwService != null) {
                callSession = App.getInstance().pwService.getCallInfo(callId);
            }
        } catch (PjSipException e) {
        }

        if (callSession == null || App.getInstance().pwService == null) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                cancelCallNotification();
                getActivity().finish();
            }
        } else {
            int callState = callSession.getInvState();

            Logger.debug(TAG, String.valueOf(callState));


            switch (callState) {
                case INV_STATE_CONNECTING:
                    chronometer.setText(getString(R.string.connecting));
                    disableOptionsButtons();
                    break;
                case INV_STATE_EARLY:
                    chronometer.setText(getString(R.string.ringing));
                    disableOptionsButtons();
                    break;
                case INV_STATE_CALLING:
                    chronometer.setText(getString(R.string.calling));
                    disableOptionsButtons();
                    break;
                case INV_STATE_INCOMING:
                    break;
                case INV_STATE_CONFIRMED:
                    updateSrtpStatus();
                    chronometer.setBase(SystemClock.elapsedRealtime() - (1000L * callSession.getConnectDuration()));
                    chronometer.start();
                    enableOptionsButtons();
                    break;
                case INV_STATE_DISCONNECTED:
                case INV_STATE_NULL:
                    break;
            }

            // Covers a grant made outside the app, such as from the settings screen that
            // requestPermissions can open. It clears the flag and the activated state, then
            // re-invites the call.
            if (mute.isActivated() && ActivityCompat.checkSelfPermission(parentActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.setFlag(parentActivity, "don't ask again record audio", false);
                mute.setActivated(false);
                try {
                    App.getInstance().pwService.reinviteCurrentCall();
                } catch (PjSipException e) {
                    Log.e(TAG, "Error while reinviting current call" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);
        // Only a cancelled result (0) is dropped; any other code, not just RESULT_OK, is
        // processed.
        if (resultCode == 0) {
            // return only if RESULT_CANCELED(0)
            return;
        }
        // Merges the picked extensions, contact numbers and normalized phone numbers into one
        // list, in that order, and posts it as an AddToCall event for callUid. Empty selections
        // still post an event with an empty list.
        if (requestCode == REQUEST_PICK_CONTACTS) {
            List<Extension> extensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
            List<ContactRecord> contacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
            List<PickerPhoneNumber> selectedNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
            Logger.debug(TAG, "extensions=" + extensions + " contacts=" + contacts);
            ArrayList<String> numbers = new ArrayList<>();

            if (extensions != null) {
                for (Extension extension : extensions) {
                    numbers.add(extension.getExtension());
                }
            }
            if (contacts != null) {
                for (ContactRecord contact : contacts) {
                    numbers.add(contact.getNumber());
                }
            }

            if (selectedNumbers != null) {
                for (PickerPhoneNumber phoneNumber : selectedNumbers) {
                    numbers.add(phoneNumber.getNormalizedNumber());
                }
            }
            PwEvents.AddToCall addToCall = new PwEvents.AddToCall(callUid);
            addToCall.setParticipantNumbers(numbers);
            EventBus.getDefault().post(addToCall);
        }

        // Uses different extra keys from the picker branch; confNumber is only logged.
        if (requestCode == REQUEST_ADD_NUMBERS) {
            List<ContactRecord> contacts = data.getParcelableArrayListExtra("SELECTED_CONTACTS");
            String confNumber = data.getStringExtra("EXTRA_CONFERENCE_NUMBER");
            Logger.debug(TAG, "confNumber=" + confNumber + " contacts=" + contacts);
            ArrayList<String> numbers = new ArrayList<>();
            if (contacts != null) {
                for (ContactRecord contact : contacts) {
                    numbers.add(contact.getNumber());
                }
            }
            PwEvents.AddToCall addToCall = new PwEvents.AddToCall(callUid);
            addToCall.setParticipantNumbers(numbers);
            EventBus.getDefault().post(addToCall);
        }
    }

    /**
     * Refreshes callSession and compares its SIP call id with the event's; an event without a SIP
     * id matches any call. Within this method the String callId shadows the int field. For state
     * 3, a conference call redraws the header as the conference and updates the host's
     * participants tab, so the host must be an OngoingCallActivity. Otherwise the connected number
     * is shown from, in order, an extension, a device contact, or the bare number.
     */
    public void onCallUpdated(CallUpdatedEvent o) {
        Logger.debug(TAG, "onCallUpdated " + o);
        try {
            callSession = App.getInstance().pwService.getCallInfo(callId);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        String callId = callSession != null ? callSession.getCallId() : "";
        Logger.debug(TAG, "onCallUpdated callID= " + callId);
        if (callId.equals(o.getSipCallId()) || o.getSipCallId() == null) {
            // 3 = confirmed call state
            if (o.getState() == 3) {
                if (callId != null) {
                    Call call = App.getInstance().callsManager.getCallBySipId(callId);
                    if (call != null) {
                        addToCall.setVisibility(View.VISIBLE);
                        Logger.debug(TAG, "onCallUpdated call= " + call);
                        if (call.isConferenceCall()) {
                            Conference conference = App.getInstance().confManager.getConference(call.getConferenceId());
                            Logger.warn(TAG, "onCallUpdated: CONFERENCE IS: " + conference);
                            if (conference != null) {
                                ((OngoingCallActivity) getActivity()).updateParticipantsTab(conference.getParticipants().size());
                                ((OngoingCallActivity) getActivity()).setConferenceNumber(conference.getNumber());
                                if (conference.getName() != null) {
                                    name.setText(conference.getName());
                                }
                                extTextView.setText(conference.getNumber());
                                avatar.setImageResource(R.drawable.sht_ic_conf);

                            }
                        } else {
                            if (!TextUtils.isEmpty(o.getConnectedNum())) {
                                // extensionsById is keyed by the connected number here, so a
                                // number that is not a known extension falls through to the
                                // contact lookup.
                                Extension extension = App.getInstance().extensionsById.get(o.getConnectedNum());
                                if (extension == null) {
                                    Pair<String, String> nameAndAvatar = Utils.getContactDisplayNameAndAvatarByNumber(o.getConnectedNum());
                                    // Without a contact name, the number itself becomes the title
                                    // and the secondary line is hidden with INVISIBLE, which keeps
                                    // its space in the layout.
                                    if (TextUtils.isEmpty(nameAndAvatar.first)) {
                                        name.setText(o.getConnectedNum());
                                        extTextView.setVisibility(View.INVISIBLE);
                                    } else {
                                        name.setText((nameAndAvatar.first));
                                        extTextView.setVisibility(View.VISIBLE);
                                        extTextView.setText(o.getConnectedNum());
                                    }
                                    if (nameAndAvatar.second == null) {
                                        Glide.with(this)
                                                .load(R.drawable.ic_contact_placeholder)
                                                .transition(DrawableTransitionOptions.withCrossFade())
                                                .apply(new RequestOptions().circleCrop())
                                                .into(avatar);
                                    } else {
                                        Glide.with(this)
                                                .load(nameAndAvatar.second)
                                                .transition(DrawableTransitionOptions.withCrossFade())
                                                .apply(new RequestOptions().circleCrop())
                                                .into(avatar);
                                    }
                                } else {
                                    name.setText(extension.getName());
                                    extTextView.setVisibility(View.VISIBLE);
                                    extTextView.setText(extension.getExtension());
                                    Glide.with(this)
                                            .load(Utils.getAvatarGlideUrl(extension.getAvatarFileName()))
                                            .placeholder(R.drawable.ic_contact_placeholder)
                                            .transition(DrawableTransitionOptions.withCrossFade())
                                            .apply(new RequestOptions().circleCrop())
                                            .into(avatar);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the keypad as CallKeypadActivity for the given call id; DTMF from that screen does not
     * pass through onKeyPressed here.
     */
    private void showKeypad(int opHeldCallID) {
        CallKeypadFragment dialogFragment = new CallKeypadFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_CALL_ID, opHeldCallID);

        dialogFragment.setArguments(args);
        CallKeypadActivity.start(getContext(), opHeldCallID);
    }

    /**
     * Waits one second before re-reading the call, then resyncs the hold button and, if wanted,
     * the Bluetooth route. getView() must be non-null when this is called.
     */
    public void onPhoneCallStateChanged() {
        Logger.debug(TAG, "onPhoneCallStateChanged");
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (App.getInstance().pwService != null) {
                        callSession = App.getInstance().pwService.getCallInfo(callId);
                        Logger.debug(TAG, "onPhoneCallStateChanged local hold: " + callSession.isLocalHold());
                        Logger.debug(TAG, "onPhoneCallStateChanged remote hold: " + callSession.isRemoteHold());
                        holdCall.setSelected(callSession.isLocalHold());
                        if (MediaManager.getInstance(getContext()).userWantsBluetooth()) {
                            setupBluetooth();
                        }
                    }
                } catch (PjSipException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Only op types 5 and 0 hide the banner; any other type leaves its visibility unchanged.
     */
    public void handleIpChangeEvent(IpChangeEvent ipChangeEvent) {
        Logger.debug(TAG, "handleIpChange " + ipChangeEvent);
        if (ipChangeEvent.getIpChangeOpType() == 5
                || ipChangeEvent.getIpChangeOpType() == 0) {
            networkChangeInfoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the "waiting for network" banner while disconnected and hides it again on reconnect.
     */
    public void handleNetworkConnectivityEvent(NetworkConnectivityEvent networkConnectivityEvent) {
        if (networkConnectivityEvent.isConnected()) {
            networkChangeInfoTextView.setVisibility(View.GONE);
        } else {
            networkChangeInfoTextView.setVisibility(View.VISIBLE);
            networkChangeInfoTextView.setText(R.string.waiting_for_network);
        }
    }

    /**
     * Same state handling as onCallStateChanged, minus the chronometer text. The disconnected
     * branch reads the field callSession, which onResume refreshes synchronously before this
     * delayed call runs; as there, codes 0, 200 and 487 close quietly.
     */
    private void checkCallState(int callState, int lastStatusCode) {
        switch (callState) {
            case INV_STATE_CALLING:
                disableOptionsButtons();
                break;
            case INV_STATE_INCOMING:
                break;
            case INV_STATE_EARLY:
                disableOptionsButtons();
                break;
            case INV_STATE_CONNECTING:
                disableOptionsButtons();
                break;
            case INV_STATE_CONFIRMED:
                updateSrtpStatus();
                enableOptionsButtons();
                break;
            case INV_STATE_DISCONNECTED: {
                disableOptionsButtons();
                callId = -1;

                if (App.getInstance().callsManager.getSipCallIdsToUid().containsKey(callSession.getCallId())) {
                    App.getInstance().callsManager.getSipCallIdsToUid().remove(callSession.getCallId());
                }

                if (lastStatusCode == 0 || lastStatusCode == 200 || lastStatusCode == 487) {
                    getActivity().finish();
                } else {
                    showCallErrorDialog(lastStatusCode, callSession.getLastStatusText());
                }
                return;
            }
            case INV_STATE_NULL:
                break;
        }
    }

    /**
     * The no-argument method is private to this class; the two-argument calls inside go to
     * Fragment.requestPermissions. It explains and then asks when the system offers a rationale,
     * sends the user to app settings once the "don't ask again" flag is set, and otherwise asks
     * directly. All paths use request code 101.
     */
    private void requestPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(parentActivity, Manifest.permission.RECORD_AUDIO)) {
            final Fragment fragmentReference = this;
            showPermissionRationale(getString(R.string.rationale_record_audio_, getString(R.string.app_name)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (fragmentReference != null) {
                                fragmentReference.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 101);
                            }
                        }
                    });
        } else if (PermissionHelper.isFlagSet(parentActivity, "don't ask again record audio")) {
            showPermissionRationale(getString(R.string.rationale_record_audio_open_settings, getString(R.string.app_name)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            // Once the system stops showing the permission prompt, the app's
                            // details screen is the only place left to grant it; onResume picks up
                            // the result.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + parentActivity.getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 101);
        }
    }

    /**
     * The caller supplies the OK action; Cancel just dismisses the dialog.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(rationale)
                .setPositiveButton(R.string.ok, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Matches the request code 101 used in requestPermissions. A grant clears the mute button's
     * activated state and re-invites the call. A denial without a rationale sets the "don't ask
     * again" flag, so the next mute tap goes to the settings path. An empty result array changes
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mute.setActivated(false);
                try {
                    App.getInstance().pwService.reinviteCurrentCall();
                } catch (PjSipException e) {
                    Log.e(TAG, "Error while reinviting current call" + e.getMessage());
                    e.printStackTrace();
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(parentActivity, Manifest.permission.RECORD_AUDIO)) {
                    PermissionHelper.setFlag(parentActivity, "don't ask again record audio", true);
                    Log.d(TAG, "Don't ask again clicked");
                }
            }
        }
    }
}
