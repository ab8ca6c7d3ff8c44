package com.zenvavan.glocomgo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import app.recent.RecentsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.Pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The answer and decline actions of an incoming call's notification, and the tap on a missed call's. */
@RunWith(RobolectricTestRunner.class)
public class CallNotificationActionsTest {
    private StandIn standIn;
    private Pjsua pjsua;
    private NotificationManager notifications;

    @Before
    public void start() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
        App.getInstance().profile.setSipServer("127.0.0.1");
        standIn = StandIn.start();
        pjsua = App.getInstance().getPjsua();
        StandIn.waitFor(() -> pjsua.accountGetCount() == 1);
        assertEquals(1, pjsua.accountGetCount());
        notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @After
    public void stop() {
        if (standIn != null) standIn.stop();
    }

    /** Bob calls; the call's notification as it shows. */
    private Notification ringing() throws Exception {
        pjsua.receiveCall(0, "\"Bob\" <sip:1002@127.0.0.1>", null);
        StandIn.idle();
        Notification call = callNotification();
        assertNotNull("no call notification", call);
        return call;
    }

    private Notification callNotification() {
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            if (Notification.CATEGORY_CALL.equals(shown.category)) return shown;
        }
        return null;
    }

    /** The notification's button with the title (incoming calls show answer and decline). */
    private static PendingIntent action(Notification call, int title) {
        for (Notification.Action action : call.actions) {
            if (App.getInstance().getString(title).contentEquals(action.title)) return action.actionIntent;
        }
        throw new AssertionError("no button " + App.getInstance().getString(title));
    }

    @Test
    public void declineEndsTheCallAndClearsItsNotification() throws Exception {
        PendingIntent decline = action(ringing(), R.string.decline);

        decline.send();
        StandIn.idle();

        assertEquals(0, standIn.service().getCalls().size());
        assertNull(callNotification());
    }

    @Test
    public void answerOpensTheCallScreenWhichAnswersTheCall() throws Exception {
        PendingIntent answer = action(ringing(), R.string.answer);
        int callId = standIn.service().getCalls().get(0).getId();

        answer.send();
        Intent opened = shadowOf(App.getInstance()).getNextStartedActivity();
        while (opened != null && !OngoingCallActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(App.getInstance()).getNextStartedActivity(); // the screens under it come first
        }
        assertNotNull("the call screen did not open", opened);
        Robolectric.buildActivity(OngoingCallActivity.class, opened).setup();
        ShadowLooper.idleMainLooper(Pjsua.ACK_DELAY_MS, TimeUnit.MILLISECONDS);

        assertEquals(Pjsua.INV_STATE_CONFIRMED, standIn.service().getCallInfo(callId).getInvState());
    }

    @Test
    public void aCallTheCallerGivesUpOnIsNotifiedMissedAndItsTapOpensTheRecentCalls() throws Exception {
        ringing();
        pjsua.remoteHangup(standIn.service().getCalls().get(0).getId());
        StandIn.idle();
        Notification missed = null;
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            if ("com.zenvavan.communicatorgo6playCH_MISSED_CALLS_NOTIFS".equals(shown.getChannelId())) missed = shown;
        }
        assertNotNull("no missed-call notification", missed);
        assertNull(callNotification());

        Intent tap = shadowOf(missed.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        StandIn.idle();

        assertEquals(RecentsFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content).getClass());
    }
}
