package sms;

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

    @Query("UPDATE sms_conversation SET last_message_uid = :messageUid WHERE session_id = :sessionId")
    public abstract void updateLastMessage(String sessionId, String messageUid);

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
