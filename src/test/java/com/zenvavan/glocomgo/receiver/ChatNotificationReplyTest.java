package com.zenvavan.glocomgo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.ChatMessage;

/** bob's chat message is notified, and the reply typed into the notification reaches standIn.bob. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationReplyTest {
    @Rule
    public final StandInRule standIn = new StandInRule().withBob();

    @Test
    public void bobsChatMessageIsNotifiedAndTheReplyTypedIntoTheNotificationReachesBob() throws Exception {
        String session = standIn.bob.request("chat_action_create_session", fields("remote", "1001")).get("session_id").getAsString();
        standIn.bob.request("chat_action_send_msg", fields("session_id", session, "msg_id", "m-bob-1", "msg_type", "text", "body", "hello alice"));

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StandIn.waitFor(() -> App.roomDb.getMessageDao().findByMessageUID("m-bob-1") != null);
        assertEquals("hello alice", App.roomDb.getMessageDao().findByMessageUID("m-bob-1").body);
        Notification[] shown = new Notification[1];
        StandIn.waitFor(() -> (shown[0] = shadowOf(notifications).getNotification(session, 6)) != null);
        assertNotNull("no chat notification", shown[0]);

        NotificationCompat.Action reply = NotificationCompat.getAction(shown[0], 0);
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence("KEY_REPLY_CHAT_NOTIFICATION", "hi bob");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.getActionIntent().send(RuntimeEnvironment.getApplication(), 0, typed);

        JsonObject[] got = new JsonObject[1];
        StandIn.waitFor(() -> (got[0] = got[0] != null ? got[0] : awaitEvent("chat_event_msg")) != null);
        assertNotNull("bob got no reply", got[0]);
        assertEquals("hi bob", got[0].get("body").getAsString());
        assertEquals(session, got[0].get("session_id").getAsString());
        ChatMessage sent = App.roomDb.getMessageDao().findByMessageUID(got[0].get("msg_id").getAsString());
        assertEquals("hi bob", sent.body);
    }

    private JsonObject awaitEvent(String name) {
        try {
            return standIn.bob.awaitEvent(name, 50);
        } catch (InterruptedException e) {
            return null;
        }
    }

    private static JsonObject fields(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }
}
