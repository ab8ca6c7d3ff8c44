/*
 * Room DAO over duplicate_message_table, where rows sharing a duplicate_key form one group of
 * message ids. Most queries find a message's key with a subquery and then act on that whole group.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.DuplicateMessage;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class DuplicateMessageDao {
    @Insert
    public abstract void insert(DuplicateMessage duplicateMessage);

    /**
     * If messageId is in no row, the subquery yields NULL, the comparison matches nothing and
     * nothing is deleted. Otherwise every row of that message's group is removed, including its
     * own.
     */
    @Query("DELETE FROM duplicate_message_table WHERE duplicate_key = " +
            "(SELECT duplicate_key FROM duplicate_message_table WHERE message_id = :messageId)")
    public abstract void removeDuplicatesById(long messageId);

    @Query("DELETE FROM duplicate_message_table")
    public abstract void deleteAll();

    @Query("SELECT message_id FROM duplicate_message_table WHERE duplicate_key = " +
            "(SELECT duplicate_key FROM duplicate_message_table WHERE message_id =:messageId)")
    public abstract long[] getAllChatMessageIds(long messageId);

    /**
     * Resolves the message uid to its _id in message first; an unknown uid returns an empty array.
     */
    @Query("SELECT message_id FROM duplicate_message_table WHERE duplicate_key = " +
            "(SELECT duplicate_key FROM duplicate_message_table WHERE message_id = " +
            "(SELECT _id FROM message WHERE uid = :messageUid))")
    public abstract long[] getAllChatMessageIdsWithMsgUid(String messageUid);

    @Query("SELECT duplicate_key FROM duplicate_message_table WHERE message_id =:messageId")
    public abstract String getDuplicateKey(long messageId);

    @Query("SELECT message_id FROM duplicate_message_table")
    public abstract List<Long> getAllMessageIds();

    @Query("SELECT * FROM duplicate_message_table")
    public abstract List<DuplicateMessage> getAllDuplicates();
}
