package sms;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

/**
 * The SMS conversations (sms_conversation), one per session; the lists read
 * sms_conversation_with_last_msg (a conversation with its extension and last message, newest
 * first).
 */
@Dao
public abstract class SmsConversationDao {

    @Query("SELECT * FROM sms_conversation WHERE session_id = :sessionId")
    public abstract SmsConversation findConversation(String sessionId);

    @Query("SELECT * FROM sms_conversation WHERE number = :number LIMIT 1")
    public abstract SmsConversation fetchConversationByNumber(String number);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(SmsConversation conversation);

    @Update
    public abstract int update(SmsConversation conversation);

    @Delete
    public abstract int delete(SmsConversation conversation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveConversations(List<SmsConversation> conversations);

    @Query("DELETE FROM sms_conversation WHERE session_id IN (:sessionIds)")
    public abstract void deleteConversations(List<String> sessionIds);

    @Query("UPDATE sms_conversation SET unread_count = :unreadCount WHERE session_id = :sessionId")
    public abstract void updateUnreadCount(String sessionId, int unreadCount);

    @Query("SELECT last_message_uid FROM sms_conversation WHERE session_id = :sessionId")
    public abstract String findLastMessageUid(String sessionId);

    /**
     * Returns how many conversations changed (0 when the session has none).
     */
    @Query("UPDATE sms_conversation SET last_message_uid = :messageUid WHERE session_id = :sessionId")
    public abstract int updateLastMessage(String sessionId, String messageUid);

    @Query("UPDATE sms_conversation SET unread_count = 0 WHERE session_id IN (:sessionIds)")
    public abstract void markRead(List<String> sessionIds);

    /**
     * Unread messages of all conversations; 0 when there are none.
     */
    @Query("SELECT COALESCE(SUM(unread_count), 0) FROM sms_conversation")
    public abstract LiveData<Integer> observeUnreadCount();

    @Query("DELETE FROM sms_conversation")
    public abstract void deleteAll();

    @Query("SELECT * FROM sms_conversation_with_last_msg WHERE session_id = :sessionId")
    public abstract SmsConversationWithLastMessage findWithLastMessage(String sessionId);

    /** The conversation with this number, with its last message; null when there is none. */
    public SmsConversationWithLastMessage findByNumber(String number) {
        SmsConversation conversation = fetchConversationByNumber(number);
        return conversation == null ? null : findWithLastMessage(conversation.getSessionId());
    }

    /**
     * The message becomes the conversation's last message, and the conversation is stored.
     */
    @Transaction
    public void saveConversation(SmsMessage message, SmsConversation conversation) {
        conversation.setLastMessageId(message.getUid());
        insert(conversation);
    }

    @Query("SELECT * FROM sms_conversation_with_last_msg")
    public abstract DataSource.Factory<Integer, SmsConversationWithLastMessage> allConversations();

    /**
     * Conversations whose name, number or extension name matches the LIKE pattern.
     */
    @Query("SELECT * FROM sms_conversation_with_last_msg WHERE name LIKE :query OR number LIKE :query OR e_name LIKE :query")
    public abstract DataSource.Factory<Integer, SmsConversationWithLastMessage> searchConversations(String query);
}
