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
}
