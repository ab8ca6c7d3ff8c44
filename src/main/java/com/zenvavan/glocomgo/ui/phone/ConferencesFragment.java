/*
 * Shows the user's conferences in a swipe-refreshable list and turns taps, invites and picker
 * results into calls or conference events. The list is rebuilt from the app's conference manager,
 * static conferences first and then dynamic ones. That rebuild happens in onResume, on four
 * event-bus events, and whenever the view model's live list of dynamic conferences emits. Events
 * are delivered only between onResume and onPause, because registration is tied to those
 * callbacks. Contact picking and number adding run as activities started for a result, and
 * onActivityResult turns the chosen numbers into start, join or add-to-call events instead of
 * placing calls itself.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.events.CallStateEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Extension;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import app.contacts.ContactRecord;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import app.contacts.PickerPhoneNumber;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

public class ConferencesFragment extends PhoneActivityFragment implements
        ConferencesAdapter.OnConferenceClickedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes that let onActivityResult tell a contact-picker result from an add-numbers
     * result.
     */
    public static final int REQUEST_PICK_CONTACTS = 1;
    public static final int REQUEST_ADD_NUMBERS = 2;

    public static final String TAG = ConferencesFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private ConferencesAdapter adapter;
    private FloatingActionButton floatingActionButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noConferencesTextView;
    private ConferencesViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_conferences, container, false);
        // The fragment's own toolbar becomes the host's action bar with up navigation enabled,
        // which requires the host to be an AppCompatActivity, as the casts assume.
        Toolbar toolbar = root.findViewById(R.id.activity_module_toolbar);
        toolbar.setTitle(R.string.conferences);
        toolbar.setSubtitle(null);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        noConferencesTextView = root.findViewById(R.id.fragment_conferences_text_view);
        floatingActionButton = root.findViewById(R.id.fragment_conferences_floating_action_button);
        // The floating button opens the contact picker for a new conference.
        floatingActionButton.setOnClickListener(v -> onFloatingActionButtonClick(v));
        recyclerView = root.findViewById(R.id.fragment_conferences_recycler);
        swipeRefreshLayout = root.findViewById(R.id.fragment_conferences_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        return root;
    }

    /**
     * Starts the picker with no preselected extensions or contacts and an empty conference number.
     * On return, onActivityResult looks up that empty number; if no conference matches it, a
     * StartConference marked dynamic is posted because the number is empty.
     */
    private void onFloatingActionButtonClick(View view) {
        ArrayList<String> selectedExtensions = new ArrayList<>();
        ArrayList<String> selectedContacts = new ArrayList<>();
        startActivityForResult(PickContactsActivity.createConferenceIntent(getContext(),
                selectedExtensions,
                selectedContacts,
                "",
                -1,
                false),
                REQUEST_PICK_CONTACTS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Only a ModuleActivity host has a drawer toggle to sync and a notification container to
        // bind; other hosts skip this step.
        if (getActivity() instanceof ModuleActivity) {
            ((ModuleActivity)getActivity()).mDrawerToggle.syncState();
            ((ModuleActivity) getActivity()).setNotifContainer((FrameLayout)getView().findViewById(R.id.notif_wrapper));
        }

        // The adapter is created here, after onCreateView has found the recycler view and before
        // onResume first fills it. onResume and the update methods assume the adapter already
        // exists.
        adapter = new ConferencesAdapter(getContext());
        adapter.setOnConferenceClickedListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ConferencesAdapter.SimpleDividerItemDecoration(getContext()));
        // Without this call, onCreateOptionsMenu is never invoked and the invite-number item does
        // not appear.
        setHasOptionsMenu(true);

        // The view model is scoped to this fragment, so it and its live data outlive configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(ConferencesViewModel.class);
        retrieveActiveDynamicConferences();

    }

    @Override
    public void onResume() {

        super.onResume();
        // Registered here and unregistered in onPause, so the onEvent handlers run only while the
        // fragment is resumed.
        EventBus.getDefault().register(this);

        // Rebuilds the list from the conference manager's current snapshot, static conferences
        // before dynamic ones, so entries left over from before the pause are dropped.
        adapter.getCalls().clear();

        Logger.debug(TAG, "static confs: " + App.getInstance().confManager.getStaticConferences());
        Logger.debug(TAG, "dyn confs: " + App.getInstance().confManager.getDynamicConferences());
        if (!App.getInstance().confManager.getStaticConferences().isEmpty()) {
            adapter.getCalls().addAll(App.getInstance().confManager.getStaticConferences());
        }
        if (!App.getInstance().confManager.getDynamicConferences().isEmpty()) {
            adapter.getCalls().addAll(App.getInstance().confManager.getDynamicConferences());
        }
        adapter.notifyDataSetChanged();
        renderNoConferencesText();

        // Asks the service to refetch calls when its session is ready. The spinner turned on below
        // is cleared by updateCallsAndConferences on the next event or live-data update.
        if (App.getInstance().pwService != null && App.getInstance().pwService.isSessionReady()) {
            App.getInstance().pwService.fetchCalls();
        }

        // When the list is empty and a network is available, the spinner shows while the refetch
        // is pending.
        if (adapter.getItemCount() == 0 && App.getInstance().isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(true);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.conferences, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Opens the add-numbers screen with an empty conference number; its result is handled
            // in the REQUEST_ADD_NUMBERS branch.
            case R.id.conferences_invite_number: {
                startActivityForResult(
                        AddNumbersActivity.getLaunchIntent(getContext(), ""),
                        REQUEST_ADD_NUMBERS);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * All four handlers run on the main thread and rebuild the list from the manager's current
     * static and dynamic conferences, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConferenceParticipantEvent event) {
        Logger.debug(TAG, "onEvent " +event);
        updateCallsAndConferences(App.getInstance().confManager.getStaticConferences(), App.getInstance().confManager.getDynamicConferences());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallStateEvent event) {
        Logger.debug(TAG, "onEvent");
        updateCallsAndConferences(App.getInstance().confManager.getStaticConferences(), App.getInstance().confManager.getDynamicConferences());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.InitDone initDone) {
        Logger.debug(TAG, "onEvent");
        updateCallsAndConferences(App.getInstance().confManager.getStaticConferences(), App.getInstance().confManager.getDynamicConferences());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ActiveCallsFetched activeCallsFetched) {
        Logger.debug(TAG, "onEvent " + activeCallsFetched);
        updateCallsAndConferences(App.getInstance().confManager.getStaticConferences(), App.getInstance().confManager.getDynamicConferences());
    }

    /**
     * Replaces the adapter contents with the static conferences followed by the dynamic ones,
     * stops the refresh spinner and toggles the empty message. Every list update path ends here,
     * so this is where a pending pull-to-refresh is ended.
     */
    private void updateCallsAndConferences(ArrayList<Conference> staticConferences, ArrayList<Conference> dynamicConferences) {
        adapter.getCalls().clear();
        if (!staticConferences.isEmpty()) {
            adapter.getCalls().addAll(staticConferences);
        }
        if (!dynamicConferences.isEmpty()) {
            adapter.getCalls().addAll(dynamicConferences);
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        renderNoConferencesText();
    }

    /**
     * The empty message appears only when the list is empty and the service session is ready.
     * While the service is missing or not ready, the recycler stays visible even if it is empty.
     * The null check covers calls made before onActivityCreated has created the adapter.
     */
    private void renderNoConferencesText() {
        if (adapter != null) {
            if (adapter.getCalls().isEmpty() && App.getInstance().pwService != null && App.getInstance().pwService.isSessionReady()) {
                recyclerView.setVisibility(View.GONE);
                noConferencesTextView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noConferencesTextView.setVisibility(View.GONE);
            }
        }
    }

    private void retrieveActiveDynamicConferences() {
        // Observed with the view lifecycle owner, so the observer is dropped when the view is
        // destroyed.
        viewModel.getActiveDynamicConferences().observe(getViewLifecycleOwner(), conferences -> {
            updateActiveDynamicConferences(conferences);
        });
    }

    /**
     * The live-data list takes the place of the manager's dynamic list here, while static
     * conferences are still read from the manager.
     */
    private void updateActiveDynamicConferences(ArrayList<Conference> conferences) {
        updateCallsAndConferences(App.getInstance().confManager.getStaticConferences(), conferences);
    }

    @Override
    public void onConferenceClicked(int position, Conference conference) {
        // Opens the conference detail screen by the conference uid.
        ConferenceActivity.showConference(getActivity(), conference.getUid());
    }

    @Override
    public void onCallClicked(Conference call) {

        // A dynamic flag of 1 posts a JoinConference event carrying the conference number and uid;
        // any other value is handled as a static conference.
        if (call.getDynamicConf() == 1) {
            final PwEvents.JoinConference joinConference = new PwEvents.JoinConference(call.getNumber());
            Logger.debug(TAG, "onCallClicked: CONFERENCE IS DYNAMIC. Trying to join:" + call);
            joinConference.setDynamicConferenceId(call.getUid());
            EventBus.getDefault().post(joinConference);

        } else {
            // If the user's own extension is already a participant, the loop looks for an existing
            // SIP call whose remote extension equals the conference number and opens the
            // ongoing-call screen for it. Otherwise the conference number is dialed directly.
            if (call.hasParticipant(App.getInstance().profile.getExtension()) && App.getInstance().pwService != null) {
                try {
                    for (CallInfo callinfo : App.getInstance().pwService.getCalls()) {
                        String number = Utils.getExtension(callinfo.getRemoteInfo());
                        Logger.debug(TAG, "ext=" + number);
                        if (number.equals(call.getNumber())) {
                            startActivity(OngoingCallActivity.showOngoingCall(getActivity(), callinfo.getId()));
                        }
                    }
                } catch (PjSipException e) {
                    // If listing the SIP calls fails, the stack trace is printed and a refetch is
                    // requested to bring the list up to date.
                    e.printStackTrace();
                    onRefresh();
                }
            } else {
                startActivity(OngoingCallActivity.makeCall(getActivity(), call.getNumber(), call.getName()));
            }
        }
    }

    @Override
    public void onInviteClicked(Conference call) {
        // Every current participant's cid is passed as both the preselected extensions and the
        // preselected contacts, together with the conference number. That number routes the
        // picker's result back to this conference in onActivityResult.
        ArrayList<String> selectedExtensions = new ArrayList<>();
        for (Conference.Participant participant : call.getParticipants()) {
            selectedExtensions.add(participant.getCid());
        }
        startActivityForResult(PickContactsActivity.createConferenceIntent(getContext(),
                selectedExtensions,
                selectedExtensions,
                call.getNumber(),
                -1,
                false),
                REQUEST_PICK_CONTACTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult requstCode=" + requestCode + " resultCode=" + resultCode );
        // Results other than RESULT_OK are ignored, and data is read only in that case.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_PICK_CONTACTS) {
                List<Extension> selectedExtensions = data.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSIONS");
                List<ContactRecord> selectedContacts = data.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
                List<PickerPhoneNumber> selectedPhoneNumbers = data.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
                String confNumber = data.getStringExtra("EXTRA_CONFERENCE_NUMBER");
                Logger.debug(TAG, "extensions=" + selectedExtensions + " contacts=" + selectedContacts);

                // Participant numbers are collected in this order: extensions, then contacts, then
                // picked phone numbers, and each null list is skipped. For example, extensions 101
                // and 102 plus one picked number give three entries, with 101 and 102 first.
                ArrayList<String> participantNumbers = new ArrayList<>();
                if (selectedExtensions != null) {
                    for (Extension extension : selectedExtensions) {
                        participantNumbers.add(extension.getExtension());
                    }
                }
                if (selectedContacts != null) {
                    for (ContactRecord n : selectedContacts) {
                        participantNumbers.add(n.getNumber());
                    }
                }
                if (selectedPhoneNumbers != null) {
                    for (PickerPhoneNumber n : selectedPhoneNumbers) {
                        participantNumbers.add(n.getNormalizedNumber());
                    }
                }
                // What happens depends on the conference found by number. If the user is already
                // in it, the numbers are added to the user's active call for it. If not, a
                // conference with flag 0 is started as static, and any other flag joins it as
                // dynamic. When no conference matches, a new one is started.
                Conference c = App.getInstance().confManager.getConferenceByNumber(confNumber);
                if (c != null) {
                    if (c.hasParticipant(App.getInstance().profile.getExtension())) {

                        Call call = App.getInstance().callsManager.getCallByConferenceId(c.getUid());
                        Logger.debug(TAG, "onActivityResult: REQUEST_ADD_NUMBERS: User laready in conference just inviting");
                        // If no call is tracked for this conference, nothing is posted.
                        if (call != null) {
                            PwEvents.AddToCall addUserToDynamicConference = new PwEvents.AddToCall(call.getUid());
                            addUserToDynamicConference.setParticipantNumbers(participantNumbers);
                            EventBus.getDefault().post(addUserToDynamicConference);
                        }
                    } else {
                        if (c.getDynamicConf() == 0) {
                            Logger.debug(TAG, "onActivityResult: REQUEST_ADD_NUMBERS: CONFERENCE IS STATIC. Making a call");
                            final PwEvents.StartConference startConference = new PwEvents.StartConference();
                            startConference.setParticipantNumbers(participantNumbers);
                            startConference.setNumber(confNumber);
                            startConference.setDynamic(false);
                            EventBus.getDefault().post(startConference);
                        } else {
                            Logger.debug(TAG, "onActivityResult: REQUEST_ADD_NUMBERS: CONFERENCE IS DYNAMIC. Trying to join:" + c);
                            final PwEvents.JoinConference joinConference = new PwEvents.JoinConference(c.getNumber());
                            joinConference.setDynamicConferenceId(c.getUid());
                            joinConference.setParticipantNumbers(participantNumbers);
                            EventBus.getDefault().post(joinConference);
                        }
                    }

                } else {
                    Logger.warn(TAG, "onActivityResult: REQUEST_ADD_NUMBERS:Conference does not exist " + confNumber + "Start dynamic conf.");
                    final PwEvents.StartConference startConference = new PwEvents.StartConference();
                    startConference.setParticipantNumbers(participantNumbers);
                    startConference.setNumber(confNumber);
                    // The new conference is dynamic only when no conference number came back, as
                    // from the floating button; a number that matches no conference starts a
                    // static one.
                    startConference.setDynamic(TextUtils.isEmpty(confNumber));
                    EventBus.getDefault().post(startConference);
                }
            }

            // The add-numbers screen returns its contacts under a different extra key,
            // SELECTED_CONTACTS.
            if (requestCode == REQUEST_ADD_NUMBERS) {
                List<ContactRecord> selectedContacts = data.getParcelableArrayListExtra("SELECTED_CONTACTS");
                String confNumber = data.getStringExtra("EXTRA_CONFERENCE_NUMBER");
                Logger.debug(TAG, "confNumber=" + confNumber + " contacts=" + selectedContacts);

                ArrayList<String> participantNumbers = new ArrayList<>();
                if (selectedContacts != null) {
                    for (ContactRecord n : selectedContacts) {
                        participantNumbers.add(n.getNumber());
                    }
                }

                final PwEvents.StartConference startConference = new PwEvents.StartConference();
                startConference.setParticipantNumbers(participantNumbers);
                startConference.setNumber(confNumber);
                // The dynamic flag is set when the conference number consists only of digits.
                startConference.setDynamic(TextUtils.isDigitsOnly(confNumber));
                EventBus.getDefault().post(startConference);
            }
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests a refetch only when the session is ready; otherwise the spinner
        // stops at once. With a ready session, the spinner stays until updateCallsAndConferences
        // runs.
        if (App.getInstance().pwService != null && App.getInstance().pwService.isSessionReady()) {
            App.getInstance().pwService.fetchCalls();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
