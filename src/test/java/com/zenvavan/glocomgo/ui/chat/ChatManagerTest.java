package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chat.Chat;
import app.chat.ChatMessage;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.ChatDeliveredEvent;
import com.zenvavan.glocomgo.pw.events.ChatSentEvent;
import com.zenvavan.glocomgo.pw.events.MessageReceivedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;
import com.zenvavan.glocomgo.roomdb.RoomDb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The rules ChatManager applies to the server's chat events (it runs them on App's chat executor). */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    private RoomDb db;
    private final List<Object> posted = new CopyOnWriteArrayList<>();
    private final List<String> notified = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication();
        db = App.roomDb;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDelivered(PwEvents.SendDelivered event) {
        posted.add(event);
    }

    @Subscribe
    public void onFetch(PwEvents.FetchSingleSession event) {
        posted.add(event);
    }

    @Test
    public void aReceivedMessageIsStoredFromTheRemoteCountedUnreadAndAcknowledged() {
        Chat chat = new Chat();
        chat.sessionId = "s1";
        chat.remote = "u2";
        chat.type = Chat.TYPE_CHAT;
        chat.id = db.getChatDao().insert(chat);

        ChatManager.getInstance().handleReceivedMessage(new MessageReceivedEvent("hi", "m1", "s1", "text", "u9", 100), false);
        waitFor(() -> posted.size() == 1);

        ChatMessage stored = db.getMessageDao().findByMessageUID("m1");
        assertEquals("u2", stored.from);
        assertEquals("delivered", stored.status);
        assertFalse(stored.isOutgoing);
        Chat after = db.getChatDao().findBySessionId("s1");
        assertEquals(1, after.unreadCount);
        assertEquals("m1", after.lastMsgId);
        assertEquals("m1", ((PwEvents.SendDelivered) posted.get(0)).getMessageId());
    }

    @Test
    public void aMessageOfAnUnknownSessionFetchesTheSessionAndIsStillAcknowledged() {
        ChatManager.getInstance().handleReceivedMessage(new MessageReceivedEvent("hi", "m1", "s9", "text", "u9", 100), false);
        waitFor(() -> posted.size() == 2);

        assertEquals("s9", ((PwEvents.FetchSingleSession) posted.get(0)).getSessionId());
        assertTrue(posted.get(1) instanceof PwEvents.SendDelivered);
        assertEquals(null, db.getMessageDao().findByMessageUID("m1"));
    }

    @Test
    public void aPushCopyNeverOverwritesTheSavedMessage() {
        Chat chat = new Chat("g1", "Team");
        chat.id = db.getChatDao().insert(chat);
        ChatManager.getInstance().handleReceivedMessage(new MessageReceivedEvent("from socket", "m1", "g1", "text", "u9", 100), false);
        ChatManager.getInstance().handleReceivedMessage(new MessageReceivedEvent("from push", "m1", "g1", "text", "u9", 100), true);
        waitFor(() -> posted.size() == 2);

        ChatMessage stored = db.getMessageDao().findByMessageUID("m1");
        assertEquals("from socket", stored.body);
        assertEquals("u9", stored.from);
    }

    @Test
    public void aSentMessageIsMarkedSentThenDelivered() {
        Chat chat = new Chat("g1", "Team");
        chat.id = db.getChatDao().insert(chat);
        ChatMessage message = new ChatMessage();
        message.uid = "m1";
        message.sessionId = "g1";
        message.chatId = chat.id;
        message.body = "hi";
        message.type = ChatMessage.TYPE_TEXT;
        message.isOutgoing = true;
        message.status = "sending";
        message.sentTimestamp = 50;
        db.getMessageDao().insertWithIgnore(message);
        db.getChatDao().setChatLastMessage(message.toChatLastMessage(), chat);

        ChatSentEvent sent = new ChatSentEvent();
        sent.msgId = "m1";
        sent.sessionId = "g1";
        sent.timestamp = 200;
        ChatManager.getInstance().handleSentEvent(sent);
        waitFor(() -> "sent".equals(db.getMessageDao().findByMessageUID("m1").status));
        assertEquals(200, db.getMessageDao().findByMessageUID("m1").sentTimestamp);

        ChatDeliveredEvent delivered = new ChatDeliveredEvent();
        delivered.setMsgId("m1");
        delivered.setSessionId("g1");
        ChatManager.getInstance().handleDeliveredEvent(delivered);
        waitFor(() -> "delivered".equals(db.getMessageDao().findByMessageUID("m1").status));
    }

    @Test
    public void onlyExpiredSendingTextsAndLongStuckFilesAreMarkedFailed() {
        long now = System.currentTimeMillis() * 1_000_000L;
        long minute = 60_000_000_000L;
        db.getMessageDao().insertWithIgnore(sending("old text", ChatMessage.TYPE_TEXT, now - 2 * minute));
        db.getMessageDao().insertWithIgnore(sending("new text", ChatMessage.TYPE_TEXT, now));
        db.getMessageDao().insertWithIgnore(sending("uploading file", "file", now - 2 * minute));
        db.getMessageDao().insertWithIgnore(sending("stuck file", "file", now - 30 * minute));

        ChatManager.getInstance().markExpiredFailedMessages();
        waitFor(() -> posted.size() == 2);

        assertEquals("failed", db.getMessageDao().findByMessageUID("old text").status);
        assertEquals("sending", db.getMessageDao().findByMessageUID("new text").status);
        assertEquals("sending", db.getMessageDao().findByMessageUID("uploading file").status);
        assertEquals("failed", db.getMessageDao().findByMessageUID("stuck file").status);
    }

    @Test
    public void aFetchOfSixUnreadMessagesNotifiesTheLastFiveWithTheNewest() {
        App.getInstance().profile.setUserId("u1");
        Chat chat = new Chat();
        chat.sessionId = "s1";
        chat.remote = "u2";
        chat.type = Chat.TYPE_CHAT;
        chat.unreadCount = 6;
        chat.id = db.getChatDao().insert(chat);
        List<BaseFetchedChatMessage> messages = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            messages.add(App.getInstance().gson.fromJson("{\"id\":\"m" + i + "\",\"type\":\"text\",\"session_id\":\"s1\",\"timestamp\":" + i
                    + ",\"body\":{\"from\":\"u2\",\"status\":\"delivered\",\"content\":\"hi\"}}", TextFetchedChatMessage.class));
        }

        ChatManager.getInstance().processFetchedMessages(chat, null, messages);

        assertEquals(Arrays.asList("m2", "m3", "m4", "m5", "m6"), notified);
    }

    @Subscribe
    public void onNotify(PwEvents.NewChatMessageNotify event) {
        notified.add(event.getMessageId());
    }

    @Subscribe
    public void onFailed(PwEvents.FailedChatMessageNotify event) {
        posted.add(event);
    }

    private static ChatMessage sending(String uid, String type, long sentAt) {
        ChatMessage message = new ChatMessage();
        message.uid = uid;
        message.sessionId = "g1";
        message.body = uid;
        message.type = type;
        message.isOutgoing = true;
        message.status = "sending";
        message.sentTimestamp = sentAt;
        return message;
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
