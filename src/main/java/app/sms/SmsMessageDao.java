package app.sms;

/**
 * Room DAO over the older SMS tables (sms_message_old and its views); all its queries are those of
 * SmsStore.
 */
public interface SmsMessageDao extends SmsStore {
}
