package com.zenvavan.glocomgo.ui.phone.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;
import com.zenvavan.glocomgo.ui.settings.OpusConfigActivity;

import org.junit.After;
import org.junit.Before;
import pbx.PbxServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.Pjsua;
import org.pjsip.call.CallInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.call.CallLauncher;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    private PwService service;

    private PbxServer pbx;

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
        // SIP start and the account run on the disk executor; wait for the account.
        Pjsua pjsua = App.getInstance().getPjsua();
        for (int i = 0; i < 100 && pjsua.accountGetCount() == 0; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        assertEquals(1, pjsua.accountGetCount());
        // Screens bind to the running service; Robolectric hands them its binder.
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(App.getInstance(), PwService.class), service.onBind(null));
    }

    @Test
    public void dialedNumberOpensInCallScreenAndIsAnswered() throws Exception {
        Intent intent = OngoingCallActivity.makeCall(App.getInstance(), "1002", "Bob");
        OngoingCallActivity activity = Robolectric.buildActivity(OngoingCallActivity.class, intent).setup().get();

        CallInfo[] calls = service.getCalls().toArray(new CallInfo[0]);
        assertEquals(1, calls.length);
        assertTrue(calls[0].getRemoteInfo().contains("1002"));
        TextView name = activity.findViewById(R.id.fragment_call_name);
        assertEquals(activity.getString(R.string.calling, name.getText()),
                ((TextView) activity.findViewById(R.id.fragment_call_chronometer)).getText().toString());
        ShadowLooper.idleMainLooper(Pjsua.ANSWER_DELAY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Pjsua.INV_STATE_CONFIRMED, service.getCallInfo(calls[0].getId()).getInvState());

        // The screen follows the call: the call actions open up once it is answered, and the
        // screen closes when the far end hangs up.
        assertTrue(activity.findViewById(R.id.fragment_call_hold).isEnabled());
        App.getInstance().getPjsua().remoteHangup(calls[0].getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDirectorysCallLauncherCallsDirectlyOnceLoggedIn() throws Exception {
        CallLauncher launcher = App.getInstance().appContainer.getCentralPhoneBookContainer().getCallStatusHandler();
        MainActivityStartTest.logIn();
        launcher.makeCallWithOptions(App.getInstance(), "1002", "Bob");
        assertEquals("ACTION_MAKE_CALL", shadowOf(App.getInstance()).getNextStartedActivity().getAction());
    }

    @Test
    public void savedOpusSettingsRestartTheSipStackWhichStillCalls() throws Exception {
        OpusConfigActivity opus = Robolectric.buildActivity(OpusConfigActivity.class).setup().get();
        opus.findViewById(com.zenvavan.communicatorgo6play.R.id.opus_save).performClick();
        for (int turn = 0; turn < 3; turn++) { // the restart takes three turns of the disk executor
            CountDownLatch done = new CountDownLatch(1);
            App.getInstance().executors().diskIO().execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(OngoingCallActivity.class, OngoingCallActivity.makeCall(App.getInstance(), "1002", "Bob")).setup();
        assertEquals(1, service.getCalls().size());
    }

    @Test
    public void incomingCallRingsIsAnsweredHeldAndEndsWhenTheFarEndHangsUp() throws Exception {
        Pjsua pjsua = App.getInstance().getPjsua();
        int callId = pjsua.receiveCall(0, "\"Bob\" <sip:1002@127.0.0.1>", null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent ringing = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), ringing.getComponent().getClassName());
        IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, ringing).setup().get();
        incoming.findViewById(com.zenvavan.communicatorgo6play.R.id.activity_incoming_call_answer).performClick();
        assertTrue(incoming.isFinishing());
        ShadowLooper.idleMainLooper(Pjsua.ACK_DELAY_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Pjsua.INV_STATE_CONFIRMED, service.getCallInfo(callId).getInvState());

        service.holdCall(callId);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getCallInfo(callId).isLocalHold());

        pjsua.remoteHangup(callId);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.getCalls().size());
    }
}
