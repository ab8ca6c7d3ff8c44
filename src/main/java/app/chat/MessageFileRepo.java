package app.chat;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

/**
 * The pinned messages of the chats (pinned_message, at most one row per session).
 */
@Dao
public interface MessageFileRepo {

    /**
     * The pin shown over a chat (threadId null) or over a thread: the newest pin of the session
     * that is not deleted and whose message belongs to that thread. A pinned message not stored
     * on the device counts as a message of the chat itself.
     */
    @Query("SELECT p.* FROM pinned_message p LEFT JOIN message m ON m.uid = p.msg_uid" +
            " WHERE p.session_id = :sessionId AND p.deleted = 0" +
            " AND ((:threadId IS NULL AND m.thread_id IS NULL) OR m.thread_id = :threadId)" +
            " ORDER BY p.event_timestamp DESC LIMIT 1")
    ChatPinnedMessage findPinnedMessage(String sessionId, String threadId);

    /**
     * Returns the most recent pin for the session by event_timestamp, or null if there is none.
     */
    @Query("SELECT * FROM pinned_message " +
            "WHERE session_id = :sessionId " +
            "ORDER BY event_timestamp DESC " +
            "LIMIT 1")
    ChatPinnedMessage findBySessionId(String sessionId);

    @Query("SELECT * FROM pinned_message " +
            "WHERE event_uid = :eventUid " +
            "ORDER BY event_timestamp DESC " +
            "LIMIT 1")
    ChatPinnedMessage findByEventUid(String eventUid);

    @Query("SELECT * FROM pinned_message WHERE session_id = :sessionId AND event_uid = :eventUid")
    ChatPinnedMessage findBySessionIdAndEventId(String sessionId, String eventUid);

    /**
     * On a key conflict (one pin per session), REPLACE deletes the old row and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ChatPinnedMessage pinnedMessage);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ChatPinnedMessage pinnedMessage);

    @Query("DELETE FROM pinned_message")
    void deleteAll();

    @Query("DELETE FROM pinned_message WHERE session_id = :sessionId")
    void deleteMessageBySessionId(String sessionId);
}
