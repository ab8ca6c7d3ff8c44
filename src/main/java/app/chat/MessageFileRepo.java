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
