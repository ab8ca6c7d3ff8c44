package app.sms;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * The old SMS stack's conversations as the lists and notifications show them: each conversation
 * of sms_conversation_old with its remote extension and its last message
 * (view sms_conversation_with_last_msg_old).
 */
@Dao
public interface SmsSummaryStore {

    /**
     * The conversation with this remote number, null when there is none (or it has no message
     * yet).
     */
    @Query("SELECT * FROM sms_conversation_with_last_msg_old WHERE number = :number LIMIT 1")
    SmsConversation findByNumber(String number);
}
