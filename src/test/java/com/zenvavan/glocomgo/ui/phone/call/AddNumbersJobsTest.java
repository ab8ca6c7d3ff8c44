package com.zenvavan.glocomgo.ui.phone.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.ui.phone.AddNumbersActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.conference2.ParticipantsAdapter;

/**
 * Add a number to a call: the PBX announces the SIP call, the in-call screen's menu opens add-number,
 * and the typed number is invited into that call, which becomes a conference call, whose
 * participants pane lists everyone and mutes one. A hung-up call leaves the app's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNumbersJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched().granting(android.Manifest.permission.RECORD_AUDIO);

    private String sipCallId;

    @Before
    public void start() throws Exception {
        StandIn.waitFor(() -> App.getInstance().getPjsua().accountGetCount() > 0);
    }

    /** Dials 1002 from the in-call screen and waits until the PBX announces the call up (state 3) by its SIP id. */
    private OngoingCallActivity answeredCall() throws Exception {
        OngoingCallActivity activity = Robolectric.buildActivity(OngoingCallActivity.class,
                OngoingCallActivity.makeCall(App.getInstance(), "1002", "")).setup().get();
        sipCallId = standIn.app.service().getCalls().get(0).getCallId();
        StandIn.waitFor(() -> call() != null && call().getState() == 3);
        assertNotNull(call());
        assertEquals(3, call().getState());
        return activity;
    }

    private Call call() {
        return App.getInstance().callsManager.getCall(sipCallId);
    }

    @Test
    public void typedNumberIsInvitedIntoTheCallButNotTheOwnNumber() throws Exception {
        OngoingCallActivity activity = answeredCall();

        shadowOf(activity).clickMenuItem(R.id.in_call_add_numbers);
        Intent addIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNumbersActivity.class.getName(), addIntent.getComponent().getClassName());
        AddNumbersActivity add = Robolectric.buildActivity(AddNumbersActivity.class, addIntent).setup().get();
        EditText number = add.findViewById(R.id.activity_add_numbers_number);
        ViewGroup added = add.findViewById(R.id.activity_add_numbers_wrapper);

        number.setText("1001");
        add.findViewById(R.id.activity_add_numbers_add).performClick();
        Dialog ownNumber = ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.cannot_add_your_own_number),
                ((TextView) ownNumber.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, added.getChildCount());

        number.setText("1003");
        add.findViewById(R.id.activity_add_numbers_add).performClick();
        assertEquals(1, added.getChildCount());
        add.findViewById(R.id.activity_add_numbers_invite).performClick();
        assertTrue(add.isFinishing());

        shadowOf(activity).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        String invited = activity.getString(R.string.contacts_invited);
        StandIn.waitFor(() -> invited.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(invited, ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> call() != null && call().isCallTypeTwo());
        assertTrue(call().isCallTypeTwo());
    }

    @Test
    public void theParticipantsPaneListsTheConferenceAndMutesOne() throws Exception {
        OngoingCallActivity activity = answeredCall();
        shadowOf(activity).clickMenuItem(R.id.in_call_add_numbers);
        Intent addIntent = shadowOf(activity).getNextStartedActivity();
        AddNumbersActivity add = Robolectric.buildActivity(AddNumbersActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.activity_add_numbers_number)).setText("1003");
        add.findViewById(R.id.activity_add_numbers_add).performClick();
        add.findViewById(R.id.activity_add_numbers_invite).performClick();
        shadowOf(activity).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        StandIn.waitFor(() -> call() != null && call().isCallTypeTwo());

        ((TabLayout) activity.findViewById(R.id.activity_ongoing_call_tabs)).getTabAt(1).select();
        StandIn.waitFor(() -> activity.findViewById(R.id.fragment_call_conference_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.fragment_call_conference_recycler)).getChildCount() == 3);
        RecyclerView list = activity.findViewById(R.id.fragment_call_conference_recycler); // alice, bob and the invited 1003
        assertEquals(3, list.getChildCount());
        Conference.Participant carol = null;
        for (int i = 0; i < 3; i++) {
            Conference.Participant p = ((ParticipantsAdapter) list.getAdapter()).getParticipants().get(i);
            if ("1003".equals(p.getCid())) {
                carol = p;
                list.getChildAt(i).findViewById(R.id.moreIcon).performClick();
            }
        }
        ListView menu = (ListView) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // Mute

        Conference.Participant muted = carol;
        StandIn.waitFor(muted::isMuted); // the PBX muted her and said so
        assertTrue(carol.isMuted());
    }

    @Test
    public void hungUpCallLeavesTheAppsCalls() throws Exception {
        OngoingCallActivity activity = answeredCall();

        activity.findViewById(R.id.fragment_call_hangup).performClick();
        StandIn.waitFor(() -> call() == null);

        assertNull(call());
    }
}
