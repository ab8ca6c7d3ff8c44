package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.threads.ThreadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.chat.ChatMessage;

/** The chat jobs against the live stand-in: alice in the app, bob through the stand-in's own client. */
@RunWith(RobolectricTestRunner.class)
public class ChatLiveTest {
    @Rule
    public final StandInRule standIn = new StandInRule().withBob();
    private String said;

    @Test
    public void aMessageFromBobShowsInTheListAndTheSessionAndTheReplyIsSentDeliveredThenSeen() throws Exception {
        String session = bobSays("hi alice");
        MainActivity main = standIn.app.launch();
        ViewGroup wrapper = main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(8).performClick(); // the chat tab (NavItem 8)
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.chatListRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = layout(list).getChildAt(0);
        waitFor(() -> "hi alice".equals(((TextView) row.findViewById(R.id.chat_item_last_message)).getText().toString()));
        row.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() >= 1);
        assertTrue(shows(layout(messages), "hi alice"));

        ((TextView) chat.findViewById(R.id.messageInput)).setText("hello bob");
        chat.findViewById(R.id.sendButton).performClick();
        JsonObject[] got = new JsonObject[1];
        waitFor(() -> (got[0] = got[0] != null ? got[0] : awaitEvent("chat_event_msg")) != null);
        assertEquals("hello bob", got[0].get("body").getAsString());
        String id = got[0].get("msg_id").getAsString();
        waitFor(() -> "sent".equals(status(id)));

        JsonObject delivered = new JsonObject();
        delivered.addProperty("session_id", session);
        delivered.addProperty("msg_id", id);
        standIn.bob.request("chat_action_delivered", delivered);
        waitFor(() -> "delivered".equals(status(id)));
        waitFor(() -> shows(layout(messages), "hello bob"));
        standIn.bob.request("chat_action_seen", delivered);
        waitFor(() -> "seen".equals(status(id)));
    }

    @Test
    public void aLongPressOnBobsMessageOffersTheReactionsAndTheChosenOneReachesBobAndShows() throws Exception {
        ChatActivity chat = open(bobSays("lunch?"), "lunch?");
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        bubble(layout(messages), "lunch?").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup reactions = chat.findViewById(R.id.reactionsView);
        assertEquals(View.VISIBLE, reactions.getVisibility());
        reactions.getChildAt(0).performClick(); // the first: LIKE (1)

        JsonObject[] got = new JsonObject[1];
        waitFor(() -> (got[0] = got[0] != null ? got[0] : awaitEvent("chat_event_msg_reaction")) != null);
        assertEquals("u1001", got[0].get("from").getAsString());
        assertEquals(1, got[0].get("reaction_type").getAsInt());
        assertEquals(View.GONE, reactions.getVisibility());
        waitFor(() -> shows(layout(messages), "\uD83D\uDC4D 1")); // alice's own reaction under the message
        bubble(layout(messages), "lunch?").performLongClick();
        assertEquals("\uD83D\uDC4D 1", ((TextView) reactions.getChildAt(0)).getText().toString());
    }

    @Test
    public void aLongPressOnBobsMessageOpensItsMenuWhosePinReachesBobAndShowsItsBannerTillBobUnpins() throws Exception {
        String session = bobSays("lunch?");
        ChatActivity chat = open(session, "lunch?");
        bubble(layout((RecyclerView) chat.findViewById(R.id.messagesList)), "lunch?").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatInfoLiveTest.pick((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ChatFragment"), chat.getString(R.string.pin));
        JsonObject[] got = new JsonObject[1];
        waitFor(() -> (got[0] = got[0] != null ? got[0] : awaitEvent("chat_event_message_pinned")) != null);
        assertEquals(said, got[0].get("msg_id").getAsString());
        View banner = chat.findViewById(R.id.pinnedContainer);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("lunch?", ((TextView) chat.findViewById(R.id.pinnedMessageText)).getText().toString());
        assertEquals(said, App.roomDb.getMessageFileRepo().findBySessionId(session).msgUid); // the pinned message, not its sender

        JsonObject unpin = new JsonObject();
        unpin.addProperty("session_id", session);
        standIn.bob.request("chat_action_unpin_message", unpin);
        waitFor(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void theInfoOfBobsMessageInAGroupTellsThatAliceGotItAndTheDaySheSawIt() throws Exception {
        JsonObject group = new JsonObject();
        group.addProperty("name", "Team");
        JsonArray members = new JsonArray();
        members.add("u1001");
        group.add("participants", members);
        String session = standIn.bob.request("chat_action_create_group", group).get("session_id").getAsString();
        ChatActivity chat = open(bobSays(session, "lunch?"), "lunch?");
        JsonObject[] seenBy = new JsonObject[1]; // alice has seen it before she asks
        waitFor(() -> (seenBy[0] = seenBy[0] != null ? seenBy[0] : awaitEvent("chat_event_seen")) != null);
        bubble(layout((RecyclerView) chat.findViewById(R.id.messagesList)), "lunch?").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatInfoLiveTest.pick((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ChatFragment"), chat.getString(R.string.info));
        Fragment screen = chat.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChatFragment).findFirst().get();
        View info = screen.getChildFragmentManager().findFragmentByTag("MessageInfoDialog").requireView();
        TextView seen = info.findViewById(R.id.message_info_seen);
        waitFor(() -> seen.getText().length() > 1);
        assertTrue(seen.getText().toString(), seen.getText().toString().startsWith(
                "Alice Archer  " + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date())));
        assertTrue(((TextView) info.findViewById(R.id.message_info_delivered)).getText().toString().startsWith("Alice Archer  "));
    }

    @Test
    public void threadsBobAndAliceStartAreStoredListedWithTheirLastMessageAndNotifiedOnce() throws Exception {
        String session = bobSays("plans?");
        ChatActivity chat = open(session, "plans?");
        JsonObject thread = new JsonObject();
        thread.addProperty("session_id", session);
        thread.addProperty("thread_id", said);
        standIn.bob.request("chat_action_create_thread", thread);
        thread.addProperty("msg_type", "text");
        thread.addProperty("body", "friday");
        standIn.bob.request("chat_action_send_thread_msg", thread);
        waitFor(() -> App.roomDb.getThreadDao().getByThreadId(said) != null);
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        waitFor(() -> bubble(layout(messages), "plans?").findViewById(R.id.threadConstraintLayout).getVisibility() == View.VISIBLE);
        waitFor(() -> notified(said, "friday")); // the thread's first message, as a thread's

        // alice starts a thread on her own message from its menu; its first message reaches bob
        ((TextView) chat.findViewById(R.id.messageInput)).setText("lunch?");
        chat.findViewById(R.id.sendButton).performClick();
        waitFor(() -> shows(layout(messages), "lunch?"));
        bubble(layout(messages), "lunch?").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatInfoLiveTest.pick((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ChatFragment"), chat.getString(R.string.create_thread));
        ThreadActivity started = Robolectric.buildActivity(ThreadActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(started.findViewById(R.id.originalMessageLayout), "lunch?"));
        ((TextView) started.findViewById(R.id.messageInput)).setText("at noon");
        started.findViewById(R.id.sendButton).performClick();
        JsonObject[] got = new JsonObject[1];
        waitFor(() -> (got[0] = got[0] != null ? got[0] : awaitEvent("chat_event_thread_msg")) != null);
        assertEquals("at noon", got[0].get("body").getAsString());
        waitFor(() -> "sent".equals(App.roomDb.getChatLastMessageDao().findByMessageUid(got[0].get("msg_id").getAsString()).status)); // the thread's last

        ThreadActivity all = Robolectric.buildActivity(ThreadActivity.class, ThreadActivity.Companion.newSessionIntent(
                RuntimeEnvironment.getApplication(), session)).setup().get();
        RecyclerView threads = all.findViewById(R.id.threadsRecyclerView);
        waitFor(() -> threads.getAdapter() != null && threads.getAdapter().getItemCount() == 2);
        waitFor(() -> shows(layout(threads), "at noon")); // alice's, the newer, as she sent it
        threads.scrollToPosition(1);
        waitFor(() -> shows(layout(threads), "friday")); // bob's, as she got it
        assertFalse(notified(session, "friday")); // not also as a chat message
    }

    /** Whether the notification tagged so (a chat's session id, a thread's id) shows the text. */
    private static boolean notified(String tag, String text) {
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(tag, 6);
        NotificationCompat.MessagingStyle style = shown == null ? null : NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown);
        for (int i = 0; style != null && i < style.getMessages().size(); i++) {
            if (text.contentEquals(style.getMessages().get(i).getText())) return true;
        }
        return false;
    }

    /** The chat screen of the session, once it shows the text. */
    private static ChatActivity open(String session, String text) throws InterruptedException {
        waitFor(() -> App.roomDb.getChatDao().findBySessionId(session) != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createChatIntent(
                RuntimeEnvironment.getApplication(), App.roomDb.getChatDao().findBySessionId(session).id)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        waitFor(() -> messages.getAdapter() != null && shows(layout(messages), text));
        return chat;
    }

    /** The bubble (R.id.msgBubble) of the row that shows the text. */
    private static View bubble(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i).findViewById(R.id.msgBubble);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Bob opens a session with alice (ext 1001) and sends the text (its id in said); returns the session id. */
    private String bobSays(String text) throws Exception {
        JsonObject create = new JsonObject();
        create.addProperty("remote", "1001");
        return bobSays(standIn.bob.request("chat_action_create_session", create).get("session_id").getAsString(), text);
    }

    /** Bob sends the text into the session (its id in said); returns the session id. */
    private String bobSays(String session, String text) throws Exception {
        JsonObject send = new JsonObject();
        send.addProperty("session_id", session);
        send.addProperty("msg_type", "text");
        send.addProperty("body", text);
        said = standIn.bob.request("chat_action_send_msg", send).get("msg_id").getAsString();
        return session;
    }

    private JsonObject awaitEvent(String name) {
        try {
            return standIn.bob.awaitEvent(name, 50);
        } catch (InterruptedException e) {
            return null;
        }
    }

    private static String status(String uid) {
        ChatMessage m = App.roomDb.getMessageDao().findByMessageUID(uid);
        return m == null ? null : m.status;
    }

    static boolean shows(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return true;
        }
        return false;
    }

    static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static <T extends ViewGroup> T layout(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Runs the main looper while the service and App's executors work, until done (10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
