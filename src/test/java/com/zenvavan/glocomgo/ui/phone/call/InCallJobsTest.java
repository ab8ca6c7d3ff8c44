package com.zenvavan.glocomgo.ui.phone.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.phone.call.transfer.SupervisedCallTransferActivity;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.Pjsua;
import org.pjsip.call.CallInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import pbx.PbxServer;

/** The in-call jobs: decline, mute, hold, DTMF, blind and supervised transfer. */
@RunWith(RobolectricTestRunner.class)
public class InCallJobsTest {

    private PwService service;

    private PbxServer pbx;

    private Pjsua pjsua;

    @After
    public void stop() {
        pbx.stop();
    }

    @Before
    public void startService() throws Exception {
        pbx = new PbxServer(0).start();
        App.getInstance().profile.setServerAddress("127.0.0.1:" + pbx.port()).setSipServer("127.0.0.1");
        App.getInstance().profile.setExtension("1001");
        service = Robolectric.buildService(PwService.class).create().get();
        pjsua = App.getInstance().getPjsua();
        for (int i = 0; i < 100 && pjsua.accountGetCount() == 0; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(App.getInstance(), PwService.class), service.onBind(null));
    }

    /** Dials the number and waits until the far end answers; returns the in-call screen. */
    private OngoingCallActivity callAnswered(String number) {
        Intent intent = OngoingCallActivity.makeCall(App.getInstance(), number, "");
        OngoingCallActivity activity = Robolectric.buildActivity(OngoingCallActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(Pjsua.ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
        return activity;
    }

    private int onlyCall() throws Exception {
        CallInfo[] calls = service.getCalls().toArray(new CallInfo[0]);
        assertEquals(1, calls.length);
        return calls[0].getId();
    }

    @Test
    public void declinedIncomingCallIsRejectedAndTheScreenCloses() throws Exception {
        int callId = pjsua.receiveCall(0, "\"Bob\" <sip:1002@127.0.0.1>", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ringing = shadowOf(App.getInstance()).getNextStartedActivity();
        IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, ringing).setup().get();

        incoming.findViewById(R.id.activity_incoming_call_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(incoming.isFinishing());
        assertEquals(0, service.getCalls().size());
        assertEquals(0, pjsua.callGetCount());
    }

    @Test
    public void muteHoldAndKeypadButtonsActOnTheCall() throws Exception {
        OngoingCallActivity activity = callAnswered("1002");
        int callId = onlyCall();
        AudioManager audio = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);

        activity.findViewById(R.id.fragment_call_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        assertTrue(activity.findViewById(R.id.fragment_call_mute).isSelected());

        activity.findViewById(R.id.fragment_call_keypad).performClick();
        Intent keypadIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallKeypadActivity.class.getName(), keypadIntent.getComponent().getClassName());
        CallKeypadActivity keypad = Robolectric.buildActivity(CallKeypadActivity.class, keypadIntent).setup().get();
        keypad.findViewById(R.id.dialer_1).performClick();
        keypad.findViewById(R.id.dialer_pound).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1#", pjsua.getSentDtmf(callId));

        activity.findViewById(R.id.fragment_call_hold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getCallInfo(callId).isLocalHold());
        activity.findViewById(R.id.fragment_call_hold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.getCallInfo(callId).isLocalHold());

        activity.findViewById(R.id.fragment_call_mute).performClick();
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void blindTransferSendsTheCallToTheTypedNumber() throws Exception {
        OngoingCallActivity activity = callAnswered("1002");
        int callId = onlyCall();

        activity.findViewById(R.id.fragment_call_transfer).performClick();
        Intent transferIntent = shadowOf(activity).getNextStartedActivity();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, transferIntent).setup().get();
        ((EditText) transfer.findViewById(R.id.activity_transfer_number)).setText("1003");
        transfer.findViewById(R.id.activity_transfer_direct).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(transfer.isFinishing());
        assertTrue(pjsua.getTransferTarget(callId).startsWith("sip:1003@"));
        assertEquals(0, pjsua.callGetCount());
    }

    @Test
    public void supervisedTransferCallsTheTargetThenJoinsBothAndEndsOurCalls() throws Exception {
        OngoingCallActivity activity = callAnswered("1002");

        activity.findViewById(R.id.fragment_call_transfer).performClick();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) transfer.findViewById(R.id.activity_transfer_number)).setText("1003");
        transfer.findViewById(R.id.activity_transfer_supervised).performClick();
        Intent supervisedIntent = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SupervisedCallTransferActivity.class.getName(), supervisedIntent.getComponent().getClassName());
        SupervisedCallTransferActivity supervised =
                Robolectric.buildActivity(SupervisedCallTransferActivity.class, supervisedIntent).setup().get();
        assertEquals(2, pjsua.callGetCount());
        ShadowLooper.idleMainLooper(Pjsua.ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);

        supervised.findViewById(R.id.activity_supervised_call_transfer_finish).performClick();
        ShadowLooper.idleMainLooper(Pjsua.ACK_DELAY_MS, TimeUnit.MILLISECONDS);

        assertTrue(supervised.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(supervised).getResultCode());
        assertEquals(0, pjsua.callGetCount());
    }

    /** Cancel on the supervised transfer ends the call to the target and takes the first call back, with no error. */
    @Test
    public void cancelledSupervisedTransferEndsTheTargetCallWithoutAnError() throws Exception {
        OngoingCallActivity activity = callAnswered("1002");
        int callId = onlyCall();

        activity.findViewById(R.id.fragment_call_transfer).performClick();
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) transfer.findViewById(R.id.activity_transfer_number)).setText("1003");
        transfer.findViewById(R.id.activity_transfer_supervised).performClick();
        SupervisedCallTransferActivity supervised = Robolectric.buildActivity(SupervisedCallTransferActivity.class,
                shadowOf(transfer).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(Pjsua.ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
        android.app.Dialog shownBefore = ShadowDialog.getLatestDialog();

        supervised.findViewById(R.id.activity_supervised_call_transfer_cancel).performClick();
        ShadowLooper.idleMainLooper(Pjsua.ACK_DELAY_MS, TimeUnit.MILLISECONDS);

        assertTrue(supervised.isFinishing());
        assertSame(shownBefore, ShadowDialog.getLatestDialog());
        assertEquals(callId, onlyCall());
        assertFalse(service.getCallInfo(callId).isLocalHold());
    }
}
