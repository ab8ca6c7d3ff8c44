package app.chat.thread;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.chat.ChatLastMessage;
import app.chat.ChatMessage;
import app.chat.MessageWrapper;
import com.zenvavan.glocomgo.App;

import kotlin.coroutines.Continuation;

/**
 * The threads of the chats. The lists read thread_with_relations, where each thread comes with
 * its chat and its last message, newest last message first.
 */
@Dao
public interface ThreadDao {

    @Query("SELECT * FROM thread WHERE id = :threadId")
    Thread getByThreadId(String threadId);

    /** The thread, updated as the table changes; null while there is no such thread. */
    @Query("SELECT * FROM thread WHERE id = :threadId")
    LiveData<Thread> observeThread(String threadId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Thread thread);

    @Update
    int update(Thread thread);

    @Query("DELETE FROM thread WHERE id = :threadId")
    void deleteById(String threadId);

    @Query("DELETE FROM thread WHERE session_id = :sessionId")
    void deleteBySessionId(String sessionId);

    @Query("DELETE FROM thread")
    void deleteAll();

    @Query("UPDATE thread SET last_msg_id = :lastMsgUid WHERE id = :threadId")
    int setLastMessageId(String threadId, String lastMsgUid);

    /**
     * The stored message with this uid becomes the thread's last message. thread_with_relations
     * reads it from last_message, where a thread keeps one row under its id as session id.
     */
    default int updateLastMessage(String threadId, String lastMsgUid) {
        ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(lastMsgUid);
        if (message != null) {
            ChatLastMessage last = message.toChatLastMessage();
            ChatLastMessage kept = App.roomDb.getChatLastMessageDao().findBySessionId(threadId);
            last.id = kept != null ? kept.id : 0;
            last.sessionId = threadId;
            App.roomDb.getChatLastMessageDao().insert(last);
        }
        return setLastMessageId(threadId, lastMsgUid);
    }

    @Query("UPDATE thread SET unread = unread + 1 WHERE id = :threadId")
    int incrementUnread(String threadId);

    @Query("UPDATE thread SET unread = 0 WHERE id = :threadId")
    int resetUnread(String threadId);

    @Query("UPDATE thread SET muted = :muted WHERE id = :threadId")
    int setMuted(String threadId, boolean muted);

    /**
     * Unread replies of all threads that are not muted; 0 when there are none.
     */
    @Query("SELECT COALESCE(SUM(unread), 0) FROM thread WHERE muted = 0")
    LiveData<Integer> countUnread();

    @Query("SELECT unread FROM thread WHERE id = :threadId")
    LiveData<Integer> countUnreadLive(String threadId);

    /**
     * The replies of a thread, oldest first.
     */
    @Transaction
    @Query("SELECT * FROM message WHERE thread_id = :threadId ORDER BY timestamp ASC, _id ASC")
    DataSource.Factory<Integer, MessageWrapper> getThreadMessages(String threadId);

    @Query("SELECT * FROM thread_with_relations")
    DataSource.Factory<Integer, ThreadWithRelations> getAllThreads();

    @Query("SELECT * FROM thread_with_relations WHERE session_id = :sessionId")
    DataSource.Factory<Integer, ThreadWithRelations> getThreadsBySessionId(String sessionId);

    /**
     * Threads whose name contains the query.
     */
    @Query("SELECT * FROM thread_with_relations WHERE name LIKE '%' || :query || '%'")
    DataSource.Factory<Integer, ThreadWithRelations> searchThreads(String query);

    @Query("SELECT * FROM thread_with_relations WHERE session_id = :sessionId AND name LIKE '%' || :query || '%'")
    DataSource.Factory<Integer, ThreadWithRelations> searchThreadsInSession(String sessionId, String query);

    /**
     * Name of the thread; a suspending call (the result comes through the continuation).
     */
    Object findName(String threadId, Continuation<? super String> continuation);
    /**
     * The thread's number in its chat: how many of the session's threads were started from a
     * message no newer than this thread's origin message (the first thread is 1).
     */
    @Query("SELECT COUNT(*) FROM thread AS t JOIN message AS m ON m.uid = t.origin WHERE t.session_id = :sessionId AND m.timestamp <= (SELECT timestamp FROM message WHERE uid = :origin)")
    int getThreadNumber(String sessionId, String origin);

    /**
     * Keeps the text left in the thread's input and its kind, so the thread opens with it again.
     */
    default void saveDraft(String threadId, String draftMessage, String draftMessageType) {
        Thread thread = getByThreadId(threadId);
        if (thread != null) {
            thread.draftMsg = draftMessage;
            thread.draftMsgType = draftMessageType;
            update(thread);
        }
    }

    /** Keeps the uid of the message the reply being written in the thread answers. */
    default void saveReplyId(String threadId, String replyMessageUid) {
        Thread thread = getByThreadId(threadId);
        if (thread != null) {
            thread.setReplyMessageId(replyMessageUid);
            update(thread);
        }
    }
}
