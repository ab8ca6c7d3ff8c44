package com.zenvavan.glocomgo.pwcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.sms.SmsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sms.SmsMessage;

/** Issue 15: the app (alice) and the stand-in's own client (bob) exchange an SMS (ChatLiveTest: a chat message). */
@RunWith(RobolectricTestRunner.class)
public class StandInExchangeTest {
    @Rule
    public final StandInRule standIn = new StandInRule().withBob();

    @Test
    public void bobsSmsIsStoredAndNotifiedAndAliceAnswersFromTheConversationItOpens() throws Exception {
        JsonObject conversation = standIn.bob.request("sms_action_create_session", fields("number", "+15550001001")).getAsJsonObject("conversation");
        standIn.bob.request("sms_action_send_sms", fields("session_id", conversation.get("session_id").getAsString(), "uid", "u-bob-1", "message", "sms to alice"));

        StandIn.waitFor(() -> lastMessageWith("+15550001002") != null);
        SmsMessage received = lastMessageWith("+15550001002");
        assertNotNull("no conversation with bob's number holding his SMS", received);
        assertEquals("sms to alice", received.getMessage());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification[] shown = new Notification[1];
        StandIn.waitFor(() -> (shown[0] = opening(notifications, SmsActivity.class)) != null);
        assertNotNull("no notification opens the conversation", shown[0]);

        Intent open = shadowOf(shown[0].contentIntent).getSavedIntent();
        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class, open).setup().get();
        StandIn.idle();
        activity.binding.smsScreenEditText.setText("sms to bob");
        activity.binding.sendButton.performClick();

        JsonObject got = awaitEvent("sms_event_message_received");
        assertEquals("sms to bob", got.get("body").getAsString());
        assertEquals("+15550001001", got.get("from").getAsString());
    }

    @Test
    public void anSmsSentWhileAlicesServiceIsDownIsSyncedWhenItConnectsAgain() throws Exception {
        standIn.app.controller.destroy();
        JsonObject conversation = standIn.bob.request("sms_action_create_session", fields("number", "+15550001001")).getAsJsonObject("conversation");
        standIn.bob.request("sms_action_send_sms", fields("session_id", conversation.get("session_id").getAsString(), "uid", "u-bob-2", "message", "while away"));

        standIn.app.controller = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        StandIn.waitFor(() -> lastMessageWith("+15550001002") != null);
        SmsMessage synced = lastMessageWith("+15550001002");
        assertNotNull("the conversation held on the server was not synced", synced);
        assertEquals("while away", synced.getMessage());
    }

    /** The last message of the stored conversation with the number, or null while there is none. */
    private static SmsMessage lastMessageWith(String number) {
        sms.SmsConversation conversation = App.roomDb.getSmsConversationDao().fetchConversationByNumber(number);
        String uid = conversation == null ? null : App.roomDb.getSmsConversationDao().findLastMessageUid(conversation.getSessionId());
        return uid == null ? null : App.roomDb.getSmsMessageDao().findByUid(uid);
    }

    /** The shown notification whose tap opens the screen, or null (the service's own one opens none). */
    private static Notification opening(NotificationManager notifications, Class<?> screen) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.contentIntent == null) continue;
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            if (open.getComponent() != null && screen.getName().equals(open.getComponent().getClassName())) return n;
        }
        return null;
    }

    private JsonObject awaitEvent(String name) throws InterruptedException {
        JsonObject[] got = new JsonObject[1];
        StandIn.waitFor(() -> {
            try {
                got[0] = standIn.bob.awaitEvent(name, 100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return got[0] != null;
        });
        assertNotNull("bob got no " + name, got[0]);
        return got[0];
    }

    private static JsonObject fields(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }
}
