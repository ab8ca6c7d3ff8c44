/*
 * Shows the participant list of an ongoing conference and lets the user invite, re-add, mute or
 * remove participants. The fragment is built through newInstance and reads the conference number
 * and call id in onActivityCreated. It resolves the Conference by number or, failing that, through
 * the SIP call's info. Actions are not carried out here but posted on the EventBus as PwEvents,
 * and ConferenceParticipantEvent and ConferenceUpdatedByNumber events refresh the adapter.
 * onCallStateChanged finishes the hosting activity when this call's invite session ends normally.
 */
package app.call.ui;

import app.groupicon.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactRecord;
import app.chat.Extension;
import app.conference2.InsetLineDividerDecoration;
import app.conference2.ParticipantsAdapter;
import app.contacts.PickerPhoneNumber;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

public class ConferenceFragment extends Fragment implements ParticipantsAdapter.ParticipantClickListener, View.OnClickListener {
    public static final String TAG = "ConferenceFragment";
    private String conferenceNumber;
    /**
     * SIP call id of this screen's call; -1 means none, either before the arguments are read or
     * after the call disconnected.
     */
    private int callId = -1;
    private RecyclerView conferenceList;
    private ParticipantsAdapter participantAdapter;


    /**
     * Looks the conference up by number first. If that misses, it fetches the SIP call info for
     * callId, maps that info's call id to an app Call, and uses the call's conference id only when
     * isCallTypeTwo holds. Any miss, or a PjSipException along the way, ends in null, which
     * callers treat as no conference.
     */
    private Conference findConference(String confNumber, int callId) {
        Conference conf = App.getInstance().confManager.getConferenceByNumber(confNumber);
        Logger.debug(TAG, "conf=" + conf);
        if (conf == null) {
            CallInfo info = null;
            try {
                info = App.getInstance().pwService.getCallInfo(callId);
            } catch (PjSipException e) {
                e.printStackTrace();
            }
            if (info != null) {
                Call call = App.getInstance().callsManager.getCall(info.getCallId());
                if (call != null) {
                    if (call.isCallTypeTwo()) {
                        conf = App.getInstance().confManager.getConferenceById(call.getConferenceId());
                    }
                }
            }
        }
        return conf;
    }

    /**
     * Prefers the identifier stored under the conference number in the call manager's map. When
     * the number is absent or mapped to null, it falls back to the uid of the Call behind callId,
     * and it returns null when both miss.
     */
    private String findCallIdentifier() {
        String callIdentifier = null;
        if (App.getInstance().callsManager.getCallIds().containsKey(conferenceNumber)) {
            callIdentifier = App.getInstance().callsManager.getCallIds().get(conferenceNumber);
        }

        if (callIdentifier == null) {
            CallInfo info = null;
            try {
                info = App.getInstance().pwService.getCallInfo(callId);
            } catch (PjSipException e) {
                e.printStackTrace();
            }
            if (info != null) {
                Call call = App.getInstance().callsManager.getCall(info.getCallId());
                if (call != null)
                    callIdentifier = call.getUid();
            }
        }
        return callIdentifier;
    }

    private void addToCall(String callIdentifier, @NonNull ArrayList<String> contacts) {
        // A null identifier means no call was found, so only a toast is shown and nothing is
        // posted; an empty number list is still posted.
        if (callIdentifier != null) {
            PwEvents.AddToCall event = new PwEvents.AddToCall(callIdentifier);
            event.setNumbers(contacts);
            EventBus.getDefault().post(event);
        } else {
            Toast.makeText(getContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * These argument keys must match the ones read back in onActivityCreated.
     */
    public static ConferenceFragment newInstance(String conferenceNumber, int callId) {

        // Stored as arguments rather than fields so the values come back when the system
        // re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("EXTRA_CONFERENCE_NUMBER", conferenceNumber);
        args.putInt("EXTRA_CALL_ID", callId);
        ConferenceFragment fragment = new ConferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCallStateChanged(CallInfo info) {
        Logger.debug(TAG, "onCallStateChanged " + info);
        // Only state changes for this fragment's call are handled; once callId has been reset to
        // -1, updates carrying a real id no longer match.
        if (callId != info.getId()) {
            Logger.warn(TAG, "callId not matching, ignoring...");
            return;
        }
        int stateId = info.getInvState();
        int lastStatus = info.getLastStatus();
        // 6: invite session disconnected
        if (stateId == 6) {
            // Cleared before the status check, so every disconnect, normal or not, detaches the
            // fragment from the call.
            callId = -1;
            if (lastStatus == 0 || lastStatus == 200 || lastStatus == 487) {
                // normal hangup or cancel: close the screen
                Activity activity = getActivity();
                // The fragment may already be detached, in which case there is no activity to
                // finish.
                if (activity != null)
                    activity.finish();
            } else {
                //something went wrong
                Logger.debug(TAG, "Something went wrong!");
            }
            // The finished call is dropped from the call map by its call id, whatever the final
            // status was.
            if (App.getInstance().callsManager.getCallMap().containsKey(info.getCallId())) {
                App.getInstance().callsManager.getCallMap().remove(info.getCallId());
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment has to be created through
        // newInstance; a missing call id falls back to -1.
        conferenceNumber = getArguments().getString("EXTRA_CONFERENCE_NUMBER");
        callId = getArguments().getInt("EXTRA_CALL_ID", -1);
        Logger.debug(TAG, "conferenceNumber=" + conferenceNumber + " startedByMe: " + App.getInstance().confManager.isStartedByMe(conferenceNumber));
        InsetLineDividerDecoration itemDecoration = new InsetLineDividerDecoration(requireContext());
        participantAdapter = new ParticipantsAdapter();
        conferenceList.setAdapter(participantAdapter);
        conferenceList.addItemDecoration(itemDecoration);
        // Participant call actions are enabled only when this user started the conference.
        participantAdapter.setCallEnabled(App.getInstance().confManager.isStartedByMe(conferenceNumber));
        participantAdapter.setListener(this);

        Logger.debug(TAG, "dynamic conferences: " + App.getInstance().confManager.getDynamicConferences());
        Logger.debug(TAG, "static conferences: " + App.getInstance().confManager.getStaticConferences());
        // Initial fill; later changes arrive through the two onEvent handlers.
        Conference conf = findConference(conferenceNumber, callId);

        if (conf != null) {
            ArrayList<Conference.Participant> participants = conf.getParticipants();
            participantAdapter.setParticipants(participants);
        }
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already active; onDetach undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);
        // Request code 1 is the one used by the invite picker launched in onClick. data is read
        // without a null check, so a RESULT_OK reply must carry an intent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            List<Extension> selectedExtensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
            List<ContactRecord> selectedContacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
            List<PickerPhoneNumber> mobilePhones = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
            Logger.debug(TAG, "extensions=" + selectedExtensions + " contacts=" + selectedContacts);

            // Numbers are gathered in a fixed order: extension numbers, then contact numbers, then
            // normalized phone numbers, with duplicates kept. Example: picking extension 101 and
            // one phone gives [101, that phone's normalized number].
            ArrayList<String> contacts = new ArrayList<>();
            if (selectedExtensions != null) {
                for (Extension ext :
                        selectedExtensions) {
                    contacts.add(ext.getExtension());
                }
            }
            if (selectedContacts != null) {
                for (ContactRecord contact :
                        selectedContacts) {
                    contacts.add(contact.getNumber());
                }
            }
            if (mobilePhones != null) {
                for (PickerPhoneNumber phoneNumber :
                        mobilePhones) {
                    contacts.add(phoneNumber.getNormalizedNumber());
                }
            }
            for (String conatct : contacts
            ) {
                Logger.debug(TAG, "contact: " + conatct);
            }
            Logger.debug(TAG, "onActivityResult confnum is " + conferenceNumber + "getCallIDS: " + App.getInstance().callsManager.getCallIds());
            // The call identifier is looked up only after the picker returns, so a call that ended
            // in the meantime yields the not-found toast.
            addToCall(findCallIdentifier(), contacts);
        }
    }

    /**
     * Clicking a participant sends that participant's cid back into the call as an AddToCall
     * request with one number.
     */
    @Override
    public void onParticipantClick(View view, Conference.Participant participant) {
        ArrayList<String> contacts = new ArrayList<>();
        contacts.add(participant.getCid());
        addToCall(findCallIdentifier(), contacts);
    }

    @Override
    public void onParticipantCallClick(View view, Conference.Participant participant, final boolean canRemove) {
        // Menu item id 0 toggles mute and id 1 removes; item 1 is added only when canRemove is
        // true.
        final PopupMenu popupMenu = new PopupMenu(getContext(), view);
        Conference conference = findConference(conferenceNumber, callId);
        // When no conference is found the uid is an empty string, and the mute or kick event is
        // still posted with it.
        String confUid = conference != null ? conference.getUid() : "";
        String cantEdit = getString(R.string.unmute);
        String edit = getString(R.string.mute);
        String remove = getString(R.string.remove);

        // The label names the action the item performs: the mute string while the participant is
        // unmuted, the unmute string while muted.
        popupMenu.getMenu().add(0, 0, 0, !participant.isMuted() ? edit : cantEdit);
        if (canRemove) {
            popupMenu.getMenu().add(0, 1, 0, remove);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        PwEvents.MuteParticipant muteParticipant = new PwEvents.MuteParticipant();
                        muteParticipant.setConferenceUid(confUid);
                        muteParticipant.setParticipantUid(participant.getUid());
                        // Requests the opposite of the participant's mute state as read at click
                        // time.
                        muteParticipant.setMuted(!participant.isMuted());
                        EventBus.getDefault().post(muteParticipant);
                        return true;
                    case 1:
                        // canRemove is checked again, so id 1 kicks only when removal was allowed
                        // for this participant.
                        if (canRemove) {
                            PwEvents.KickParticipant kickParticipant = new PwEvents.KickParticipant();
                            kickParticipant.setConferenceUid(confUid);
                            kickParticipant.setParticipantUid(participant.getUid());
                            EventBus.getDefault().post(kickParticipant);
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // conferenceList is set here, and onActivityCreated dereferences it, so this view must be
        // created before onActivityCreated runs.
        View root = inflater.inflate(R.layout.fragment_call_conference, container, false);
        conferenceList = root.findViewById(R.id.fragment_call_conference_recycler);
        View inviteButton = root.findViewById(R.id.fragment_call_conference_invite);
        inviteButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Starts the invite picker. The extensions list handed to the picker holds just the
        // conference number when no conference is found; otherwise it holds the cids of
        // participants whose status is not 5.
        if (v.getId() == R.id.fragment_call_conference_invite) {
            ArrayList<String> contacts = new ArrayList<>();
            ArrayList<String> extensions = new ArrayList<>();
            extensions.add(conferenceNumber);
            Conference conf = findConference(conferenceNumber, callId);
            if (conf != null) {
                extensions.clear();
                ArrayList<Conference.Participant> participants = conf.getParticipants();
                for (Conference.Participant participant : participants
                ) {
                    if (participant.getStatus() != 5) {
                        extensions.add(participant.getCid());
                    }
                }
            }
            // Static flag on OngoingCallActivity, set just before leaving for the picker; its
            // effect is handled in that class.
            OngoingCallActivity.skipTabUpdate = true;
            // Request code 1 routes the picker's result to onActivityResult; the contacts list
            // passed here is always empty.
            startActivityForResult(PickContactsActivity.createConferenceIntent(getContext(), extensions, contacts, conferenceNumber, callId, false), 1);
        }
    }

    /**
     * Both event handlers run on the main thread and rebuild the list from a fresh conference
     * lookup instead of reading the event, so the adapter follows whichever path finds the
     * conference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceParticipantEvent event) {
        Logger.debug(TAG, "onEvent " + event);
        Conference conf = findConference(conferenceNumber, callId);
        Logger.debug(TAG, "conf=" + conf);
        if (conf != null) {
            ArrayList<Conference.Participant> participants = conf.getParticipants();
            participantAdapter.setParticipants(participants);
        }
    }

    /**
     * A conference that cannot be found leaves the current list unchanged rather than clearing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ConferenceUpdatedByNumber event) {
        Logger.debug(TAG, "CONF onEvent " + event);
        Conference conf = findConference(conferenceNumber, callId);
        Logger.debug(TAG, "CONF conf=" + conf);
        if (conf != null) {
            ArrayList<Conference.Participant> participants = conf.getParticipants();
            participantAdapter.setParticipants(participants);
        }
    }
}
