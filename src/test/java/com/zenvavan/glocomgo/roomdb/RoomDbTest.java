package com.zenvavan.glocomgo.roomdb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.chat.CallRecord;
import app.chat.Chat;
import app.chat.ChatLastMessage;
import app.chat.ChatMessage;
import app.chat.MessageWrapper;
import app.chat.ChatSession;
import app.chat.DuplicateMessage;
import app.chat.DuplicateMessageDaoBase;
import app.chat.Extension;
import app.chat.RecentCall;
import app.favorites.Favorite;
import com.zenvavan.glocomgo.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The database as RoomDb_Impl builds it, the one App opens and hands out as App.roomDb. */
@RunWith(RobolectricTestRunner.class)
public class RoomDbTest {
    private RoomDb db;

    @Before
    public void open() {
        RuntimeEnvironment.getApplication();
        db = App.roomDb;
    }

    @Test
    public void createdSchemaPassesRoomsValidation() {
        // A no-op migration makes Room check the file against RoomDb_Impl's expected schema.
        db.getOpenHelper().getWritableDatabase().execSQL("PRAGMA user_version = 61");
        String name = db.getOpenHelper().getDatabaseName();
        db.close();
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), RoomDb.class, name)
                .allowMainThreadQueries()
                .addMigrations(new Migration(61, 62) {
                    @Override
                    public void migrate(SupportSQLiteDatabase database) {
                    }
                }).build();
        App.roomDb = db;
        // The migration keeps the triggers that keep the SMS search indexes in step.
        assertEquals(8, db.getOpenHelper().getWritableDatabase().query(
                "SELECT name FROM sqlite_master WHERE type = 'trigger' AND name LIKE 'room_fts_content_sync_%'").getCount());
    }

    @Test
    public void chatListShowsTheNewestLastMessageOnly() {
        Extension alice = new Extension();
        alice.setUserId("u1");
        alice.setName("Alice");
        db.getExtensionDao().insertAll(Arrays.asList(alice));
        Chat chat = new Chat();
        chat.sessionId = "s1";
        chat.remote = "u1";
        chat.type = Chat.TYPE_CHAT;
        chat.widgetSelected = true;
        chat.id = db.getChatDao().insert(chat);
        db.getChatDao().setChatLastMessage(lastMessage(chat, "m1", "hello", 100), chat);
        db.getChatDao().setChatLastMessage(lastMessage(chat, "m0", "older", 50), chat);

        List<ChatSession> shown = db.getChatDao().findAllWidgetSelectedChats();
        assertEquals("hello", shown.get(0).lastMessageBody);
        assertEquals("Alice", shown.get(0).remoteExtensionName);
        LimitOffsetDataSource<ChatSession> list = (LimitOffsetDataSource<ChatSession>) db.getChatDao().findAllPinned().create();
        assertEquals(1, list.countItems());
    }

    @Test
    public void conversationRowsCarryTheirReplyAndLeaveThreadRepliesOut() {
        ChatMessage first = message("m1", "hi", 1, null);
        ChatMessage reply = message("m2", "re: hi", 2, null);
        reply.replyMessageId = "m1";
        ChatMessage inThread = message("m3", "in thread", 3, "t1");
        db.getMessageDao().insertAllInTransaction(Arrays.asList(first, reply, inThread));
        List<MessageWrapper> rows = ((LimitOffsetDataSource<MessageWrapper>) db.getMessageDao().getMessages("s1").create()).loadRange(0, 10);
        assertEquals(2, rows.size());
        assertEquals("m1", rows.get(1).replyTo.uid);
        assertEquals(1, ((LimitOffsetDataSource<MessageWrapper>) db.getThreadDao().getThreadMessages("t1").create()).countItems());
    }

    @Test
    public void unreadCountLeavesOutMutedChats() {
        Chat a = group("a");
        Chat b = group("b");
        db.getChatDao().incrementUnread(a.id);
        db.getChatDao().incrementUnread(a.id);
        db.getChatDao().incrementUnread(b.id);
        db.getChatDao().muteChat("b", true);
        assertEquals(2, db.getChatDao().getUnseenChatCount());
    }

    @Test
    public void duplicatesOfAMessageAreRemovedAsAGroup() {
        DuplicateMessageDaoBase duplicates = db.getDuplicateMessageDao();
        duplicates.insert(new DuplicateMessage("k", 1));
        duplicates.insert(new DuplicateMessage("k", 2));
        duplicates.insert(new DuplicateMessage("x", 3));
        long[] group = duplicates.getDuplicateIds(2);
        Arrays.sort(group);
        assertArrayEquals(new long[] {1, 2}, group);
        duplicates.deleteDuplicates(1);
        assertEquals(0, duplicates.getDuplicateIds(2).length);
        assertEquals(1, duplicates.getDuplicateIds(3).length);
    }

    @Test
    public void callsToTheSameNumberOnTheSameDayFormOneGroup() {
        long t = 1_700_000_000_000L;
        db.getRecentCallDao().insertCalls(Arrays.asList(call("555", t), call("555", t + 1000), call("777", t + 2000)));
        List<CallRecord> rows = ((LimitOffsetDataSource<CallRecord>) db.getRecentCallDao().getPagedCalls().create()).loadRange(0, 10);
        assertEquals(2, rows.size());
        assertEquals("777", rows.get(0).getNumber());
        assertEquals(2, rows.get(1).getCount());
    }

    @Test
    public void lastSeenOnlyMovesForward() {
        assertTrue(db.getChatLastSeenDao().saveLastSeen("s1", 10) > 0);
        assertEquals(0, db.getChatLastSeenDao().saveLastSeen("s1", 5));
    }

    @Test
    public void clearAllTablesEmptiesTheDatabase() {
        db.getFavoritesDao().insert(new Favorite("101", Favorite.TYPE_EXTENSION));
        db.clearAllTables();
        assertNull(db.getFavoritesDao().findByReferenceId("101"));
    }

    @Test
    public void chatListPutsPinsFirstThenTheNewestAndLoadsItInPages() {
        Chat old = group("old");
        Chat middle = group("middle");
        Chat newest = group("newest");
        group("silent");
        db.getChatDao().setChatLastMessage(lastMessage(old, "m1", "one", 100), old);
        db.getChatDao().setChatLastMessage(lastMessage(middle, "m2", "two", 200), middle);
        db.getChatDao().setChatLastMessage(lastMessage(newest, "m3", "three", 300), newest);
        db.getChatDao().pinChat("old", 5);

        LimitOffsetDataSource<ChatSession> list = (LimitOffsetDataSource<ChatSession>) db.getChatDao().findAllPinned().create();
        assertEquals(3, list.countItems());
        List<ChatSession> first = list.loadRange(0, 2);
        assertEquals("old", first.get(0).sessionId);
        assertEquals("newest", first.get(1).sessionId);
        assertEquals("middle", list.loadRange(2, 2).get(0).sessionId);
        List<ChatSession> byTime = ((LimitOffsetDataSource<ChatSession>) db.getChatDao().findAllByTimestamp().create()).loadRange(0, 3);
        assertEquals("old", byTime.get(2).sessionId);
    }

    @Test
    public void chatSearchAlsoOffersExtensionsWithoutAChat() {
        Extension bob = new Extension();
        bob.setUserId("u2");
        bob.setName("Bobby");
        Extension boris = new Extension();
        boris.setUserId("u3");
        boris.setName("Boris");
        db.getExtensionDao().insertAll(Arrays.asList(bob, boris));
        Chat chat = new Chat();
        chat.sessionId = "s2";
        chat.remote = "u2";
        chat.type = Chat.TYPE_CHAT;
        chat.id = db.getChatDao().insert(chat);
        db.getChatDao().setChatLastMessage(lastMessage(chat, "m1", "hi", 100), chat);

        List<ChatSession> found = ((LimitOffsetDataSource<ChatSession>) db.getChatDao().searchPinned("%bo%").create()).loadRange(0, 10);
        assertEquals(2, found.size());
        assertEquals(1, ((LimitOffsetDataSource<ChatSession>) db.getChatDao().findAllWithSessionIdByName("%bo%").create()).countItems());
        for (ChatSession s : found) {
            assertEquals(s.remoteExtensionName.equals("Boris"), s.sessionId == null);
        }
    }

    @Test
    public void readingTheNewestIncomingMessageClearsUnreadButAnOlderOneDoesNot() {
        Chat chat = group("s1");
        ChatMessage older = message("in1", "first", 1, null);
        ChatMessage newer = message("in2", "second", 2, null);
        ChatMessage mine = message("out1", "mine", 3, null);
        mine.isOutgoing = true;
        db.getMessageDao().insertAllInTransaction(Arrays.asList(older, newer, mine));
        db.getChatDao().incrementUnread(chat.id);
        db.getChatDao().incrementUnread(chat.id);

        db.getChatDao().resetUnreadCountIfLastMessage("s1", "in1");
        assertEquals(2, db.getChatDao().getUnseenChatCount());
        db.getChatDao().resetUnreadCountIfLastMessage("s1", "in2");
        assertEquals(0, db.getChatDao().getUnseenChatCount());
    }

    @Test
    public void aMessageFetchedAgainUpdatesItsRowInsteadOfAddingOne() {
        ChatMessage sent = message("m1", "draft", 1, null);
        sent.status = "sending";
        db.getMessageDao().insertWithIgnore(sent);
        ChatMessage fetched = message("m1", "final", 5, null);
        fetched.status = "delivered";

        assertEquals(2, db.getMessageDao().insertAllInTransaction(Arrays.asList(fetched, message("m2", "new", 6, null))));
        assertEquals(2, ((LimitOffsetDataSource<MessageWrapper>) db.getMessageDao().getMessages("s1").create()).countItems());
        ChatMessage stored = db.getMessageDao().findByMessageUID("m1");
        assertEquals("final", stored.body);
        assertEquals("delivered", stored.status);
        assertEquals(5, stored.sentTimestamp);
    }

    @Test
    public void aNewCallJoinsTheLatestGroupOnlyWithTheSameDirectionNumberAndDay() {
        long t = 1_700_000_000_000L;
        db.getRecentCallDao().insertWithUuid(call("555", t));
        db.getRecentCallDao().insertWithUuid(call("555", t + 1000));
        RecentCall outgoing = call("555", t + 2000);
        outgoing.setDirection(1);
        db.getRecentCallDao().insertWithUuid(outgoing);
        db.getRecentCallDao().insertWithUuid(call("555", t + 3000));
        db.getRecentCallDao().insertWithUuid(call("555", t + 86_400_000L * 2));

        assertEquals(4, ((LimitOffsetDataSource<CallRecord>) db.getRecentCallDao().getPagedCalls().create()).countItems());
        List<CallRecord> found = ((LimitOffsetDataSource<CallRecord>) db.getRecentCallDao().getPagedCallsByNumber("%55%").create()).loadRange(0, 10);
        assertEquals(4, found.size());
        assertEquals(2, found.get(3).getCount());
        assertEquals(0, ((LimitOffsetDataSource<CallRecord>) db.getRecentCallDao().getPagedCallsByNumber("%777%").create()).countItems());
    }

    private Chat group(String sessionId) {
        Chat chat = new Chat(sessionId, sessionId);
        chat.id = db.getChatDao().insert(chat);
        return chat;
    }

    private static ChatLastMessage lastMessage(Chat chat, String uid, String body, long sentAt) {
        ChatLastMessage message = new ChatLastMessage();
        message.uid = uid;
        message.chatId = chat.id;
        message.sessionId = chat.sessionId;
        message.body = body;
        message.sentTimestamp = sentAt;
        message.type = "text";
        return message;
    }

    private static ChatMessage message(String uid, String body, long sentAt, String threadId) {
        ChatMessage message = new ChatMessage();
        message.uid = uid;
        message.sessionId = "s1";
        message.body = body;
        message.sentTimestamp = sentAt;
        message.type = ChatMessage.TYPE_TEXT;
        message.threadId = threadId;
        return message;
    }

    private static RecentCall call(String number, long timestamp) {
        RecentCall call = new RecentCall();
        call.setRemoteNumber(number);
        call.setDirection(0);
        call.setTimestamp(timestamp);
        return call;
    }
}
