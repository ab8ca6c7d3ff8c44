package app.sms;

/**
 * Room DAO over the older SMS tables (sms_message_old and its views): the queries of SmsStore and
 * markRead.
 */
public interface SmsMessageDao extends SmsStore {

    /**
     * Marks every message of the number read.
     */
    void markRead(String number);

    /**
     * Removes the row of sms_conversation_old with this id; its messages stay (the context menu
     * deletes them through deleteByNumber).
     */
    void deleteConversation(int conversationId);

    /** Stores a received message; returns its new row id. */
    default long insert(SmsMessage message) {
        return insertMessage(message);
    }

    /** Sets the status of the message the server knows by serverId; returns the rows changed. */
    default int updateStatusByServerId(Integer serverId, int status) {
        return updateStatus(serverId, status);
    }

    /**
     * Sets the status of the message by its local id (the glocom id the app sent with it);
     * updateMessageType is the statement "SET status = ? WHERE _id = ?". Returns the rows changed.
     */
    default int updateStatusByGlocomId(int glocomId, int status) {
        return updateMessageType(glocomId, status);
    }
}
