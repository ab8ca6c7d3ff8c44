/*
 * Shows the live participant list of a conference call and lets the user mute, unmute, remove or
 * invite participants. The conference is looked up again on each use by findConference: first by
 * its number in the conference manager, and failing that through the SIP call's info to the app's
 * call record and its conference id. The list is refreshed from two EventBus events, subscribed in
 * onActivityCreated and unsubscribed in onDetach. Participant actions and invites are not run
 * here; they are posted to EventBus as PwEvents objects with the conference uid.
 * onCallStateChanged closes the host activity when its call ends normally.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Extension;
import app.contacts.ContactRecord;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import app.contacts.PickerPhoneNumber;
import com.zenvavan.glocomgo.ui.phone.ParticipantsAdapter;
import app.groupicon.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

public class CallConferenceFragment extends Fragment implements ParticipantsAdapter.OnParticipantClickedListener,
        View.OnClickListener {
    public static final String TAG = CallConferenceFragment.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    private static final int REQUEST_PICK_CONTACTS = 1;
    private static final String EXTRA_CONFERENCE_NUMBER = "EXTRA_CONFERENCE_NUMBER";
    private static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";
    private String conferenceNumber;
    /**
     * -1 means no SIP call is known; onCallStateChanged also resets it to -1 once the call
     * disconnects.
     */
    private int callId = -1;

    private RecyclerView recyclerView;
    private ParticipantsAdapter participantsAdapter;

    /**
     * Stores both values in the arguments bundle, so they are restored when Android re-creates the
     * fragment; onActivityCreated reads them back.
     */
    public static CallConferenceFragment newInstance(String conferenceNumber, int callId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_CONFERENCE_NUMBER, conferenceNumber);
        args.putInt(EXTRA_CALL_ID, callId);
        CallConferenceFragment fragment = new CallConferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_call_conference, container, false);
        recyclerView = view.findViewById(R.id.fragment_call_conference_recycler);
        View inviteButton = view.findViewById(R.id.fragment_call_conference_invite);
        inviteButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() is assumed non-null here, so the fragment has to be built through
        // newInstance.
        this.conferenceNumber = getArguments().getString(EXTRA_CONFERENCE_NUMBER);
        this.callId = getArguments().getInt(EXTRA_CALL_ID, -1);

        Logger.debug(TAG, "conferenceNumber=" + conferenceNumber + " startedByMe: " + App.getInstance().confManager.startedByMe(conferenceNumber));

        participantsAdapter = new ParticipantsAdapter(getContext());
        recyclerView.setAdapter(participantsAdapter);
        // Admin mode is given only when the conference manager reports that this user started the
        // conference; the adapter passes the flag back as isAdmin in onParticipantClicked.
        participantsAdapter.setAdmin(App.getInstance().confManager.startedByMe(conferenceNumber));
        participantsAdapter.setOnParticipantClickedListener(this);

        Logger.debug(TAG, "dynamic conferences: " + App.getInstance().confManager.getDynamicConferences());
        Logger.debug(TAG, "static conferences: " + App.getInstance().confManager.getStaticConferences());

        // If no conference resolves yet, the list stays empty until one of the events below fills
        // it.
        Conference conf = findConference(this.conferenceNumber, this.callId);
        if(conf != null) {
            participantsAdapter.setParticipants(conf.getParticipants());
        }

        // The guard matters because onActivityCreated can run again for the same instance, and
        // EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register call above; after detach no event reaches the adapter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both handlers ignore what the event carries: they resolve the conference again and replace
     * the whole list. MAIN thread mode keeps adapter updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceParticipantEvent event) {
        Logger.debug(TAG, "onEvent " + event);
        Conference conf = findConference(this.conferenceNumber, this.callId);
        Logger.debug(TAG, "conf=" + conf);
        if(conf != null) {
            participantsAdapter.setParticipants(conf.getParticipants());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ConferenceUpdatedByNumber event) {
        Logger.debug(TAG, "CONF onEvent " + event);
        Conference conf = findConference(this.conferenceNumber, this.callId);
        Logger.debug(TAG, "CONF conf=" + conf);
        if(conf != null) {
            participantsAdapter.setParticipants(conf.getParticipants());
        }
    }

    /**
     * Builds a popup anchored on the tapped row. Item id 0 toggles mute and id 1 removes the
     * participant; id 1 is added only for an admin.
     */
    @Override
    public void onParticipantClicked(View view, int position, final Conference.Participant participant, final boolean isAdmin) {
        PopupMenu menu = new PopupMenu(getContext(), view);

        Conference conf = findConference(this.conferenceNumber, this.callId);
        // Without a resolved conference the uid is an empty string, and the events are still
        // posted with it.
        final String uid = conf != null ? conf.getUid() : "";
        String unmute = getString(R.string.unmute);
        String mute = getString(R.string.mute);
        String remove = getString(R.string.remove);
        {
            // The label shows the action, not the state: a muted participant gets "unmute".
            String muteOption = participant.isMuted() ? unmute : mute;
            menu.getMenu().add(0, 0, 0, muteOption);
        }
        if(isAdmin) {
            menu.getMenu().add(0, 1, 0, remove);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case 0: {
                        PwEvents.MuteParticipant e = new PwEvents.MuteParticipant();
                        e.setConferenceId(uid);
                        e.setParticipantId(participant.getUid());
                        // Asks for the opposite of the mute state read when the menu item is
                        // clicked, e.g. muted true posts setMuted(false).
                        e.setMuted(!participant.isMuted());
                        EventBus.getDefault().post(e);
                        return true;
                    }
                    case 1: {
                        // The admin flag is checked again, so a kick is posted and true returned
                        // only for an admin.
                        if(isAdmin) {
                            PwEvents.KickParticipant e = new PwEvents.KickParticipant();
                            e.setConferenceId(uid);
                            e.setParticipantId(participant.getUid());

                            EventBus.getDefault().post(e);
                            return true;
                        }
                    }
                }
                // Returning false tells PopupMenu the click was not handled.
                return false;
            }
        });
        menu.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_call_conference_invite) {

            ArrayList<String> extensionsParcels = new ArrayList<>();
            ArrayList<String> numbersParcels = new ArrayList<>();

            // The conference number is the default preselection; it is replaced by the
            // participants' cids when the conference resolves.
            extensionsParcels.add(this.conferenceNumber);

            Conference conf = findConference(this.conferenceNumber, this.callId);
            if(conf != null) {
                // Cleared so the conference number is not mixed in with the participant cids.
                extensionsParcels.clear();
                for (Conference.Participant p: conf.getParticipants()) {
                    extensionsParcels.add(p.getCid());
                }
            }
            OngoingCallActivity.skipTabUpdate = true;
            // The list of plain numbers is always empty here; the picker gets the current
            // participants, the conference number and the call id.
            startActivityForResult(PickContactsActivity.createConferenceIntent(getContext(), extensionsParcels, numbersParcels, this.conferenceNumber, this.callId, false),
                    REQUEST_PICK_CONTACTS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode);
        // A cancelled pick does nothing.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_CONTACTS:
                    // Any of the three lists may be absent. They are merged into one list of dial
                    // strings, in the order extensions, contacts, phones; e.g. extension "101"
                    // plus one picked phone gives ["101", that phone's normalized number].
                    List<Extension> extensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
                    List<ContactRecord> contacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
                    List<PickerPhoneNumber> phones = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
                    Logger.debug(TAG, "extensions=" + extensions + " contacts=" + contacts);
                    ArrayList<String> contactsToCall = new ArrayList<>();
                    if(extensions != null) {
                        for(Extension item : extensions) {
                            contactsToCall.add(item.getExtension());
                        }
                    }
                    if(contacts != null) {
                        for(ContactRecord item : contacts) {
                            contactsToCall.add(item.getNumber());
                        }
                    }
                    if(phones != null) {
                        for(PickerPhoneNumber item : phones) {
                            contactsToCall.add(item.getNormalizedNumber());
                        }
                    }
                    Logger.debug(TAG, "onActivityResult confnum is " + this.conferenceNumber +"getCallIDS: " + App.getInstance().callsManager.getCallIds());
                    // The conference uid comes first from the calls manager's map keyed by
                    // conference number, with its value cast to String. If the map has no such
                    // key, it falls back to the SIP call's info and the matching Call's uid.
                    String confUid = App.getInstance().callsManager.getCallIds().containsKey(this.conferenceNumber) ?
                            (String) App.getInstance().callsManager.getCallIds().get(this.conferenceNumber)
                            : null;
                    if (confUid == null)  {
                        CallInfo ci = null;
                            try {
                                // A PjSipException is only printed. ci stays null, confUid stays
                                // null, and the user sees the call-not-found toast.
                                ci = App.getInstance().pwService.getCallInfo(callId);
                            } catch (PjSipException e) {
                                e.printStackTrace();
                            }
                            if (ci != null) {
                                Call conferenceCall = App.getInstance().callsManager.getCallBySipId(ci.getCallId());
                                if (conferenceCall != null) {
                                    confUid = conferenceCall.getUid();
                                }
                            }
                    }

                    if (confUid != null) {
                        // One AddToCall event carries every picked number for the conference uid.
                        PwEvents.AddToCall addToCall = new PwEvents.AddToCall(confUid);
                        addToCall.setParticipantNumbers(contactsToCall);
                        EventBus.getDefault().post(addToCall);
                    } else {
                        Toast.makeText(getContext(), R.string.call_not_found, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Takes call state updates from outside this class and drops any update for a call other than
     * callId.
     */
    public void onCallStateChanged(CallInfo callInfo) {
        Logger.debug(TAG, "onCallStateChanged " + callInfo);
        if (callId != callInfo.getId()) {
            Logger.warn(TAG, "callId not matching, ignoring...");
            return;
        }

        int callState = callInfo.getInvState();
        int sipStatusCode = callInfo.getLastStatus();

        // invite state 6: call disconnected
        if (callState == 6) {
            // Later findConference calls therefore pass -1, so only the lookup by number can still
            // succeed.
            callId = -1;

            // 0, 200 and 487 count as a normal end of the call
            if (sipStatusCode != 0 && sipStatusCode != 200 && sipStatusCode != 487) {
                Logger.debug(TAG, "Something went wrong!");
            } else {
                // The host activity is closed only on a normal end. Other status codes are just
                // logged, and the screen stays open.
                Activity activity = this.getActivity();
                if(activity != null) {
                    activity.finish();
                }
            }

            // The SIP call id to uid entry is dropped on every disconnect, whichever branch ran
            // above.
            if (App.getInstance().callsManager.getSipCallIdsToUid().containsKey(callInfo.getCallId())) {
                App.getInstance().callsManager.getSipCallIdsToUid().remove(callInfo.getCallId());
            }
        }
    }

    /**
     * Two-step lookup. The conference number is tried first. Then the SIP call id leads to the
     * call info, the call info's call id leads to the app's Call, and only a conference call leads
     * to a Conference. It returns null if any step fails or throws.
     */
    private Conference findConference(final String conference, int currentCallId) {
        Conference conf = App.getInstance().confManager.getConferenceByNumber(conference);
        Logger.debug(TAG, "conf=" + conf);
        if (conf != null) {
            return  conf;
        } else {
            CallInfo callInfo = null;
            try {
                callInfo = App.getInstance().pwService.getCallInfo(currentCallId);
            } catch (PjSipException e) {
                e.printStackTrace();
            }
            if (callInfo != null) {
                Call call = App.getInstance().callsManager.getCallBySipId(callInfo.getCallId());
                if (call != null) {
                    if (call.isConferenceCall()) {
                        return  App.getInstance().confManager.getConference(call.getConferenceId());
                    }
                }
            }
        }
        return  null;
    }
}
