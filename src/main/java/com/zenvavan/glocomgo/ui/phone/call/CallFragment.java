package com.zenvavan.glocomgo.ui.phone.call;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.contacts.ContactRecord;
import app.chat.Extension;
import app.contacts.PickerPhoneNumber;
import app.devicestate.BoolStatus;
import app.devicestate.IpChangeEvent;
import app.media2.CallerInfo;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.CallUpdateEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.AddNumbersActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.ui.widgets.IconButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

/**
 * The call tab of OngoingCallActivity: who is on the line, the call's state and duration, and the
 * buttons to hang up, mute, hold, use the speaker, send DTMF, transfer, add people and record.
 * The activity hands it the call's state changes and the server's call events.
 */
public class CallFragment extends Fragment implements View.OnClickListener, OngoingCallActivity.CallRecordingListener {

    public static final String TAG = "CallFragment";

    private static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";
    private static final int REQUEST_PICK_CONTACTS = 1;
    private static final int REQUEST_ADD_NUMBERS = 2;
    private static final int REQUEST_RECORD_AUDIO = 101;

    // pjsip invite session states
    private static final int INV_STATE_NULL = 0;
    private static final int INV_STATE_CALLING = 1;
    private static final int INV_STATE_INCOMING = 2;
    private static final int INV_STATE_EARLY = 3;
    private static final int INV_STATE_CONNECTING = 4;
    private static final int INV_STATE_CONFIRMED = 5;
    private static final int INV_STATE_DISCONNECTED = 6;

    /** Recording states of PwEvents.CallRecordingState. */
    private static final int RECORDING_START = 1;
    private static final int RECORDING_STOP = 4;

    private IconButton mute;
    private IconButton hold;
    private IconButton speaker;
    private IconButton keypad;
    private IconButton transfer;
    private IconButton addToCall;
    private IconButton record;
    private View hangup;
    private TextView nameView;
    private TextView numberView;
    private ContactIconView avatarView;
    private Chronometer chronometer;
    private TextView networkChangeInfoView;

    /**
     * -1 means no call. It is set on disconnect, and while it holds, any button tap only closes
     * the screen.
     */
    private int callId = -1;
    private CallInfo callSession;
    /** One-shot: set by the first hangup tap; a second tap restarts the SIP stack and closes. */
    private boolean forceHangup;
    private boolean speakerOn;
    private boolean muted;
    private boolean recording;

    public static CallFragment newInstance(int callId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CALL_ID, callId);
        CallFragment fragment = new CallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_call, container, false);
        mute = v.findViewById(R.id.fragment_call_mute);
        hold = v.findViewById(R.id.fragment_call_hold);
        speaker = v.findViewById(R.id.fragment_call_speaker);
        keypad = v.findViewById(R.id.fragment_call_keypad);
        transfer = v.findViewById(R.id.fragment_call_transfer);
        addToCall = v.findViewById(R.id.fragment_call_add);
        record = v.findViewById(R.id.fragment_call_record);
        hangup = v.findViewById(R.id.fragment_call_hangup);
        nameView = v.findViewById(R.id.fragment_call_name);
        numberView = v.findViewById(R.id.fragment_call_number);
        avatarView = v.findViewById(R.id.fragment_call_avatar);
        chronometer = v.findViewById(R.id.fragment_call_chronometer);
        networkChangeInfoView = v.findViewById(R.id.fragment_call_network_info);
        networkChangeInfoView.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callId = getArguments() != null ? getArguments().getInt(EXTRA_CALL_ID, -1) : -1;
        Logger.debug(TAG, "callId=" + callId);

        // Without microphone permission the mute button is marked activated; a tap then asks for
        // the permission instead of muting.
        mute.setActivated(!PermissionHelper.hasPermission(requireContext(), Manifest.permission.RECORD_AUDIO));

        for (View button : new View[]{mute, hold, speaker, keypad, transfer, addToCall, record, hangup}) {
            button.setOnClickListener(this);
        }

        AudioManager audioManager = audioManager();
        speakerOn = audioManager.isSpeakerphoneOn();
        muted = audioManager.isMicrophoneMute();
        speaker.setSelected(speakerOn);
        mute.setSelected(muted);

        try {
            // On a stack error the session stays unset and onResume closes the screen.
            callSession = App.getInstance().pwService.getCallInfo(callId);
            showCallUi(callSession);
            applyCallState(callSession.getInvState());
        } catch (PjSipException e) {
            e.printStackTrace();
        }

        setHasOptionsMenu(true);
        onBluetoothChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.getInstance().pwService == null) {
            closeScreen();
            return;
        }
        try {
            callSession = App.getInstance().pwService.getCallInfo(callId);
            hold.setSelected(callSession.isLocalHold());
            applyCallState(callSession.getInvState());
        } catch (PjSipException e) {
            // 171140: the call is gone while the screen was away.
            if (e.getCode() == 171140 || callId == -1 || callSession == null) {
                closeScreen();
            }
        }

        // Permission granted meanwhile (e.g. in the app settings): unlock mute and renew the
        // media so the microphone is used.
        if (mute.isActivated() && PermissionHelper.hasPermission(requireContext(), Manifest.permission.RECORD_AUDIO)) {
            mute.setActivated(false);
            reinviteCurrentCall();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.in_call, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.in_call_volume) {
            new VolumeControlDialogFragment().show(getChildFragmentManager(), "VolumeControlDialogFragment");
            return true;
        } else if (id == R.id.in_call_quality) {
            CallQualityBottomSheet.FACTORY.create().show(getChildFragmentManager(), "CallQualityBottomSheet");
            return true;
        } else if (id == R.id.in_call_statistics) {
            CallStatsActivity.show(requireContext(), callId);
            return true;
        } else if (id == R.id.in_call_add_numbers) {
            OngoingCallActivity.skipTabUpdate = true;
            startActivityForResult(AddNumbersActivity.newIntent(requireContext(), conferenceNumber()), REQUEST_ADD_NUMBERS);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //region State
    private void showCallUi(CallInfo info) {
        if (info == null || info.getRemoteInfo() == null) {
            closeScreen();
            return;
        }
        callId = info.getId();
        CallerInfo callerInfo = new CallerInfo(info);
        nameView.setText(callerInfo.getDisplayName());
        numberView.setText(callerInfo.getNumber());
        // The number line is hidden when it would repeat the name.
        numberView.setVisibility(Objects.equals(callerInfo.getDisplayName(), callerInfo.getNumber()) ? View.GONE : View.VISIBLE);
        avatarView.setLetter(callerInfo.getDisplayName());
        if (callerInfo.getAvatar() != null) {
            avatarView.reset();
            avatarView.setUri(callerInfo.getAvatar());
        }
    }

    /**
     * Shows the state in the chronometer line; call actions only work on a confirmed call.
     */
    private void applyCallState(int state) {
        switch (state) {
            case INV_STATE_CALLING:
                chronometer.setText(getString(R.string.calling, nameView.getText()));
                disableOptionsButtons();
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
                // Counting from the connect time: after 65 s the base is now - 65 000 ms.
                chronometer.setBase(SystemClock.elapsedRealtime() - (1000L * callSession.getConnectDuration()));
                chronometer.start();
                enableOptionsButtons();
                break;
            case INV_STATE_INCOMING:
            case INV_STATE_DISCONNECTED:
            case INV_STATE_NULL:
            default:
                break;
        }
    }

    public void onCallStateChanged(CallInfo info) {
        Logger.debug(TAG, "onCallStateChanged " + info);
        // Events of other calls are ignored; after a disconnect callId is -1 and nothing matches.
        if (callId != info.getId()) {
            return;
        }
        callSession = info;
        int lastStatus = info.getLastStatus();
        if (info.getInvState() == INV_STATE_DISCONNECTED) {
            disableOptionsButtons();
            chronometer.stop();
            chronometer.setText(R.string.disconnected);
            callId = -1;
            App.getInstance().callsManager.getCallMap().remove(info.getCallId());
            // 0, 200 and 487 (Request Terminated) are normal endings and close the screen.
            if (lastStatus == 0 || lastStatus == 200 || lastStatus == 487) {
                closeScreen();
            } else {
                showCallErrorDialog(lastStatus, info.getLastStatusText());
            }
            return;
        }
        hold.setSelected(info.isLocalHold());
        applyCallState(info.getInvState());
        showCallUi(info);
    }

    /**
     * The server's view of the call: once it is up (state 3) the connected party or the
     * conference is shown, and the recording state follows the call's.
     */
    public void onCallUpdated(CallUpdateEvent event) {
        Logger.debug(TAG, "onCallUpdated " + event);
        String sipCallId = callSession != null ? callSession.getCallId() : "";
        // Events without a SIP call id apply to any call.
        if (event.getSipCallId() != null && !event.getSipCallId().equals(sipCallId)) {
            return;
        }
        recording = event.getCallRecord() == 1;
        record.setSelected(recording);
        if (event.getState() != 3) {
            return;
        }
        addToCall.setVisibility(View.VISIBLE);
        Call call = App.getInstance().callsManager.getCall(sipCallId);
        if (call != null && call.isCallTypeTwo()) {
            Conference conference = App.getInstance().confManager.getConferenceById(call.getConferenceId());
            if (conference != null && getActivity() instanceof OngoingCallActivity) {
                ((OngoingCallActivity) getActivity()).setConferenceNumber(conference.getNumber());
                ((OngoingCallActivity) getActivity()).updateParticipantsTab(conference.countActiveParticipants());
                if (conference.getName() != null) {
                    nameView.setText(conference.getName());
                }
                numberView.setText(conference.getNumber());
                numberView.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(event.getConnectedNumber())) {
            CallerInfo connected = new CallerInfo(event.getConnectedName(), event.getConnectedNumber());
            nameView.setText(connected.getDisplayName());
            numberView.setText(connected.getNumber());
            numberView.setVisibility(Objects.equals(connected.getDisplayName(), connected.getNumber()) ? View.GONE : View.VISIBLE);
            avatarView.setLetter(connected.getDisplayName());
        }
    }

    /**
     * A cellular call started or ended: the hold state may have changed, so it is read again a
     * second later.
     */
    public void onCallStateEvent() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.postDelayed(() -> {
            if (!isAdded() || App.getInstance().pwService == null) {
                return;
            }
            try {
                callSession = App.getInstance().pwService.getCallInfo(callId);
                hold.setSelected(callSession.isLocalHold());
            } catch (PjSipException e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    /** Only op types 5 (calls re-INVITEd) and 0 end the network-change banner. */
    public void onIpChangeEvent(IpChangeEvent event) {
        if (event.getIpChangeOpType() == 5 || event.getIpChangeOpType() == 0) {
            networkChangeInfoView.setVisibility(View.GONE);
        }
    }

    /** The network went down (false) or came back (true). */
    public void onBoolStatusEvent(BoolStatus status) {
        if (status.isEnabled()) {
            networkChangeInfoView.setVisibility(View.GONE);
        } else {
            networkChangeInfoView.setVisibility(View.VISIBLE);
            networkChangeInfoView.setText(R.string.waiting_for_network);
        }
    }

    /**
     * With a Bluetooth headset, the speaker button opens a choice of earpiece, speaker and
     * headset; without one it toggles the speaker.
     */
    public void onBluetoothChanged() {
        boolean headset = hasBluetoothHeadset();
        speaker.setLabel(getString(headset ? R.string.audio : R.string.speaker));
        speaker.setIconResId(headset ? R.drawable.ic_call_bluetooth : R.drawable.ic_call_speaker);
    }

    @Override
    public void onRecordingStateChanged(PwEvents.CallRecordingStateUpdatedEvent e) {
        String uid = findCallIdentifier();
        if (uid != null && uid.equals(e.callId)) {
            recording = e.recordingStatus == 1;
            record.setSelected(recording);
        }
    }

    @Override
    public void onRecordingResponse(String message, int errorCode) {
        // The request failed, so the button shows the state from before the tap.
        record.setSelected(recording);
        Toast.makeText(requireContext(), getString(R.string.call_recording_failed_, message, errorCode),
                Toast.LENGTH_LONG).show();
    }
    //endregion

    @Override
    public void onClick(View v) {
        if (callId == -1) {
            closeScreen();
            return;
        }
        int id = v.getId();
        // A call can be hung up even without network; the other actions need it.
        if (id != R.id.fragment_call_hangup && !App.getInstance().isNetworkConnected()) {
            Toast.makeText(getActivity(), R.string.call_actions_network_disconnected, Toast.LENGTH_SHORT).show();
            return;
        }
        CallInfo callInfo;
        try {
            callInfo = App.getInstance().pwService.getCallInfo(callId);
        } catch (PjSipException e) {
            e.printStackTrace();
            closeScreen();
            return;
        }

        if (id == R.id.fragment_call_hangup) {
            onHangupClicked(callInfo);
        } else if (id == R.id.fragment_call_mute) {
            if (mute.isActivated()) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            } else {
                muted = !muted;
                audioManager().setMicrophoneMute(muted);
                mute.setSelected(muted);
            }
        } else if (id == R.id.fragment_call_hold) {
            onHoldClicked(callInfo);
        } else if (id == R.id.fragment_call_speaker) {
            if (hasBluetoothHeadset()) {
                showAudioRoutes();
            } else {
                setSpeakerOn(!speakerOn);
            }
        } else if (id == R.id.fragment_call_keypad) {
            CallKeypadActivity.start(requireContext(), callInfo.getId());
        } else if (id == R.id.fragment_call_transfer) {
            startActivity(TransferActivity.createIntent(requireContext(), callInfo.getId()));
        } else if (id == R.id.fragment_call_add) {
            onAddClicked(callInfo);
        } else if (id == R.id.fragment_call_record) {
            onRecordClicked();
        }
    }

    private void onHangupClicked(CallInfo callInfo) {
        Logger.debug(TAG, "hangup clicked, forceHangup=" + forceHangup);
        if (forceHangup) {
            // Second tap: the call did not end after the first; restart the stack and close.
            forceHangup = false;
            App.getInstance().pwService.restartPjsua(true);
            closeScreen();
            return;
        }
        forceHangup = true;
        if (App.getInstance().isNetworkConnected()) {
            try {
                App.getInstance().pwService.hangupCall(callInfo.getId());
            } catch (PjSipException e) {
                e.printStackTrace();
            }
            disableOptionsButtons();
        } else {
            // No hangup can reach the server while offline.
            App.getInstance().pwService.restartPjsua(true);
        }
    }

    private void onHoldClicked(CallInfo callInfo) {
        // The stack's hold flag decides: a held call is resumed by re-INVITE, else it is held.
        try {
            if (callInfo.isLocalHold()) {
                if (App.getInstance().pwService.isPhoneInCall()) {
                    Toast.makeText(getActivity(), R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
                    return;
                }
                App.getInstance().pwService.reinviteCall(callInfo.getId());
                hold.setSelected(false);
            } else {
                App.getInstance().pwService.holdCall(callInfo.getId());
                hold.setSelected(true);
            }
        } catch (PjSipException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void onAddClicked(CallInfo callInfo) {
        if (App.getInstance().pwService.isPhoneInCall()) {
            Toast.makeText(getActivity(), R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
            return;
        }
        if (findCallIdentifier() == null) {
            Toast.makeText(getContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // The picker leaves out whoever is in the call already: the remote party, or the
        // conference's participants.
        ArrayList<String> numbersInCall = new ArrayList<>();
        numbersInCall.add(Utils.getExtension(callInfo.getRemoteInfo()));
        Conference conference = findConference();
        if (conference != null) {
            numbersInCall.clear();
            for (Conference.Participant participant : conference.getParticipants()) {
                numbersInCall.add(participant.getCid());
            }
        }
        OngoingCallActivity.skipTabUpdate = true;
        startActivityForResult(PickContactsActivity.createConferenceIntent(requireContext(), numbersInCall,
                new ArrayList<>(), conferenceNumber(), callId, false), REQUEST_PICK_CONTACTS);
    }

    private void onRecordClicked() {
        String uid = findCallIdentifier();
        if (uid == null) {
            Toast.makeText(getContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        EventBus.getDefault().post(new PwEvents.CallRecordingState(uid, recording ? RECORDING_STOP : RECORDING_START));
        // Shown at once; the server's answer confirms it or onRecordingResponse undoes it.
        record.setSelected(!recording);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> numbers = new ArrayList<>();
        if (requestCode == REQUEST_PICK_CONTACTS) {
            // Extensions, contacts, then phone numbers, in that order; duplicates are kept.
            List<Extension> extensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
            List<ContactRecord> contacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
            List<PickerPhoneNumber> phoneNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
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
            if (phoneNumbers != null) {
                for (PickerPhoneNumber phoneNumber : phoneNumbers) {
                    numbers.add(phoneNumber.getNormalizedNumber());
                }
            }
        } else if (requestCode == REQUEST_ADD_NUMBERS) {
            List<ContactRecord> contacts = data.getParcelableArrayListExtra("SELECTED_CONTACTS");
            if (contacts != null) {
                for (ContactRecord contact : contacts) {
                    numbers.add(contact.getNumber());
                }
            }
        } else {
            return;
        }
        String uid = findCallIdentifier();
        if (uid == null) {
            Toast.makeText(getContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        PwEvents.AddToCall addToCall = new PwEvents.AddToCall(uid);
        addToCall.setNumbers(numbers);
        EventBus.getDefault().post(addToCall);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0) {
            if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                mute.setActivated(false);
                reinviteCurrentCall();
            } else {
                PermissionHelper.setFlag(requireContext(), "don't ask again record audio", true);
            }
        }
    }

    //region Helpers
    /** The server's uid of this call: by the SIP call id, else by the number it was dialled to. */
    private String findCallIdentifier() {
        if (callSession == null) {
            return null;
        }
        Call call = App.getInstance().callsManager.getCall(callSession.getCallId());
        if (call != null) {
            return call.getUid();
        }
        return App.getInstance().callsManager.getCallIds().get(Utils.getExtension(callSession.getRemoteInfo()));
    }

    private Conference findConference() {
        if (callSession == null) {
            return null;
        }
        Call call = App.getInstance().callsManager.getCall(callSession.getCallId());
        if (call != null && call.isCallTypeTwo()) {
            Conference conference = App.getInstance().confManager.getConferenceById(call.getConferenceId());
            if (conference != null) {
                return conference;
            }
        }
        return App.getInstance().confManager.getConferenceByNumber(Utils.getExtension(callSession.getRemoteInfo()));
    }

    private String conferenceNumber() {
        Conference conference = findConference();
        return conference != null ? conference.getNumber() : "";
    }

    private void reinviteCurrentCall() {
        try {
            App.getInstance().pwService.reinviteCurrentCall();
        } catch (PjSipException e) {
            Logger.error(TAG, "Error while reinviting current call " + e.getMessage());
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private boolean hasBluetoothHeadset() {
        if (getContext() == null) {
            return false;
        }
        for (AudioDeviceInfo device : audioManager().getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }

    private void setSpeakerOn(boolean on) {
        speakerOn = on;
        speaker.setSelected(on);
        audioManager().setSpeakerphoneOn(on);
    }

    private void showAudioRoutes() {
        PopupMenu popupMenu = new PopupMenu(requireContext(), speaker);
        popupMenu.getMenu().add(0, 0, 0, R.string.earpiece);
        popupMenu.getMenu().add(0, 1, 1, R.string.speaker);
        popupMenu.getMenu().add(0, 2, 2, R.string.bluetooth);
        popupMenu.setOnMenuItemClickListener(item -> {
            AudioManager audioManager = audioManager();
            boolean bluetooth = item.getItemId() == 2;
            if (bluetooth) {
                audioManager.startBluetoothSco();
            } else {
                audioManager.stopBluetoothSco();
            }
            audioManager.setBluetoothScoOn(bluetooth);
            setSpeakerOn(item.getItemId() == 1);
            speaker.setIconResId(bluetooth ? R.drawable.ic_call_bluetooth
                    : item.getItemId() == 1 ? R.drawable.ic_call_speaker : R.drawable.ic_call_earpiece);
            return true;
        });
        popupMenu.show();
    }

    private void disableOptionsButtons() {
        transfer.setEnabled(false);
        addToCall.setEnabled(false);
        hold.setEnabled(false);
        record.setEnabled(false);
    }

    private void enableOptionsButtons() {
        transfer.setEnabled(true);
        addToCall.setEnabled(true);
        hold.setEnabled(true);
        record.setEnabled(true);
    }

    /** Not cancellable: OK is the only way out, and it closes the screen. */
    private void showCallErrorDialog(int lastStatusCode, String lastStatusText) {
        new AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setTitle(R.string.error)
                .setMessage(getString(R.string.call_error_, lastStatusText, lastStatusCode))
                .setNeutralButton(R.string.ok, (DialogInterface dialog, int which) -> closeScreen())
                .show();
    }

    private void closeScreen() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
    //endregion
}
