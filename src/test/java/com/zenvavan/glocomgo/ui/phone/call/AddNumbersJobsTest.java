package com.zenvavan.glocomgo.ui.phone.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.DeepLinkActivity;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.ui.phone.AddNumbersActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.conference2.ParticipantsAdapter;

/**
 * Add a number to a call: the PBX announces the SIP call, the in-call screen's menu opens add-number,
 * and the typed number is invited into that call, which becomes a conference call, whose
 * participants pane lists everyone, mutes one and adds one more. A hung-up call leaves the app's
 * calls. Bob is also called back at the number set up for callbacks, and by a call link.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNumbersJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched().withBob().granting(android.Manifest.permission.RECORD_AUDIO);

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

    /** Add-number brought forward for another conference invites into that one. */
    @Test
    public void addNumbersBroughtForwardTakesTheNewConference() {
        ActivityController<AddNumbersActivity> controller = Robolectric.buildActivity(
                AddNumbersActivity.class, AddNumbersActivity.newIntent(App.getInstance(), "7001")).setup();
        controller.newIntent(AddNumbersActivity.newIntent(App.getInstance(), "7002"));
        AddNumbersActivity add = controller.get();
        ((EditText) add.findViewById(R.id.activity_add_numbers_number)).setText("1003");
        add.findViewById(R.id.activity_add_numbers_add).performClick();
        add.findViewById(R.id.activity_add_numbers_invite).performClick();
        assertEquals("7002", shadowOf(add).getResultIntent().getStringExtra("EXTRA_CONFERENCE_NUMBER"));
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

        activity.findViewById(R.id.fragment_call_conference_invite).performClick(); // Add participant: 1004 joins this conference
        StandIn.pickNumber(activity, "1004");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void hungUpCallLeavesTheAppsCalls() throws Exception {
        OngoingCallActivity activity = answeredCall();

        activity.findViewById(R.id.fragment_call_hangup).performClick();
        StandIn.waitFor(() -> call() == null);

        assertNull(call());
    }

    /**
     * With "always callback" on, a call link calls back, and the keypad's call offers the number
     * set in the callback setup, which the PBX calls back.
     */
    @Test
    public void alwaysCallbackFromTheKeypadCallsBackTheNumberSetUp() throws Exception {
        CountryAndPhoneActivity setup = Robolectric.buildActivity(CountryAndPhoneActivity.class).setup().get();
        ((EditText) setup.findViewById(R.id.country_and_phone_number)).setText("5550001234");
        setup.findViewById(R.id.country_and_phone_save).performClick();
        StandIn.waitFor(setup::isFinishing);
        App.getInstance().prefs.edit().putBoolean("useCallbackAlways", true).apply();
        shadowOf(App.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true); // a phone

        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("glocom://call?number=1002"))).setup().get();
        StandIn.idle();
        assertEquals("ACTION_MAKE_CALL_VIA_CALLBACK", shadowOf(link).getNextStartedActivity().getAction());

        ((ViewGroup) standIn.main.findViewById(R.id.bottom_nav_wrapper)).getChildAt(0).findViewById(0).performClick();
        StandIn.idle();
        for (int key : new int[] {R.id.dialer_key_1, R.id.dialer_key_0, R.id.dialer_key_0, R.id.dialer_key_2}) {
            standIn.main.findViewById(key).performClick();
        }
        standIn.main.findViewById(R.id.dialer_call).performLongClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("5550001234"));
        shadowOf(standIn.main).clearNextStartedActivities();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIn.idle();
        Robolectric.buildActivity(OngoingCallActivity.class, shadowOf(standIn.main).getNextStartedActivity()).setup();
        StandIn.idle();
        assertEquals("5550001234", standIn.bob.awaitEvent("event_call_started", 5000)
                .getAsJsonObject("call").get("from_number").getAsString());
    }

    /** A call link opens the link screen, which calls the number over the live session. */
    @Test
    public void callLinkCallsItsNumber() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("glocom://call?number=1002"));
        assertEquals(DeepLinkActivity.class.getName(),
                App.getInstance().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        StandIn.waitFor(() -> App.getInstance().connectionStatus.isSipConnected());

        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        StandIn.idle();
        assertEquals("Calling 1002…", ((TextView) activity.findViewById(R.id.deep_link_connecting_state_text_view)).getText().toString());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1002", call.getStringExtra("EXTRA_CALLEE"));
    }
}
