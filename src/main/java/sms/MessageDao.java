package sms;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.sms2.SmsMessageWithSlide;

/**
 * The SMS/MMS messages (sms_message). Status 0 is pending (not yet sent), direction 0 incoming and
 * 1 outgoing; is_dirty marks an incoming message the user has not seen.
 */
@Dao
public interface MessageDao {

    @Query("SELECT * FROM sms_message WHERE uid = :uid")
    SmsMessage findByUid(String uid);

    @Query("SELECT * FROM sms_message WHERE _id = :id")
    SmsMessage findMessageById(int id);

    /**
     * List position of a message sent at sentTimestamp: the session's rows (one per message and
     * slide, as in pagedMessages) sent before it.
     */
    @Query("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = :sessionId AND sent_timestamp < :sentTimestamp")
    int countMessagesBefore(String sessionId, long sentTimestamp);

    /**
     * Stores a new message; returns -1 when its uid is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(SmsMessage message);

    /**
     * Stores the message, replacing a stored one with the same uid; returns its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertNew(SmsMessage message);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMessage(SmsMessage message);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessages(List<SmsMessage> messages);

    @Query("DELETE FROM sms_message WHERE uid IN (:uids)")
    void deleteMessages(List<String> uids);

    @Query("DELETE FROM sms_message WHERE uid IN (:uids)")
    void deleteByUids(List<String> uids);

    @Query("DELETE FROM sms_message WHERE session_id = :sessionId")
    void deleteSession(String sessionId);

    @Query("DELETE FROM sms_message")
    void deleteAll();

    /**
     * Outgoing messages still pending that were sent before the time.
     */
    @Query("SELECT * FROM sms_message WHERE status = 0 AND direction = 1 AND sent_timestamp < :time")
    List<SmsMessage> findOutdated(long time);

    /**
     * Marks those messages failed (status -1); returns how many.
     */
    @Query("UPDATE sms_message SET status = -1 WHERE status = 0 AND direction = 1 AND sent_timestamp < :time")
    int failOutdated(long time);

    /**
     * Outgoing messages waiting to be sent, oldest first.
     */
    @Query("SELECT * FROM sms_message WHERE status = 0 AND direction = 1 ORDER BY sent_timestamp ASC")
    List<SmsMessage> getScheduledMessages();

    @Query("SELECT COUNT(*) FROM sms_message WHERE uid = :uid AND direction = :direction")
    int countDuplicates(String uid, int direction);

    @Query("UPDATE sms_message SET status = :status WHERE uid = :uid")
    void updateStatus(String uid, int status);

    /**
     * Incoming messages of the session sent up to the time are seen.
     */
    @Query("UPDATE sms_message SET is_dirty = 0 WHERE session_id = :sessionId AND direction = 0 AND sent_timestamp <= :timestamp")
    void markSeen(long timestamp, String sessionId);

    @Query("SELECT COUNT(*) FROM sms_message WHERE session_id = :sessionId AND direction = 0 AND is_dirty = 1")
    int countUnseen(String sessionId);

    /**
     * Outgoing messages of the session with these uids are delivered (status 3).
     */
    @Query("UPDATE sms_message SET status = 3 WHERE session_id = :sessionId AND uid IN (:uids)")
    void markDelivered(String sessionId, List<String> uids);

    @Query("SELECT uid FROM sms_message WHERE session_id = :sessionId ORDER BY sent_timestamp DESC, _id DESC LIMIT 1")
    String findLatestMessageUid(String sessionId);

    /**
     * The session's rows (one per message and slide) by send time, message id and slide id, paged.
     */
    @Query("SELECT * FROM sms_mms_slide_view WHERE session_id = :sessionId ORDER BY sent_timestamp ASC, _id ASC, s_id ASC")
    DataSource.Factory<Integer, SmsMessageWithSlide> pagedMessages(String sessionId);

    /**
     * List position of the session's first unseen incoming message: the rows sent before it.
     * 0 when nothing is unseen.
     */
    @Query("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = :sessionId AND sent_timestamp < (SELECT MIN(sent_timestamp) FROM sms_message WHERE session_id = :sessionId AND direction = 0 AND is_dirty = 1)")
    int getStartPosition(String sessionId);

    /**
     * List position of the session's last unseen incoming message: the rows sent before it.
     * 0 when nothing is unseen.
     */
    @Query("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = :sessionId AND sent_timestamp < (SELECT MAX(sent_timestamp) FROM sms_message WHERE session_id = :sessionId AND direction = 0 AND is_dirty = 1)")
    int getEndPosition(String sessionId);

    /**
     * Key the paged list starts loading at when there is no start position: the end of the
     * session's list (its row count).
     */
    @Query("SELECT COUNT(*) FROM sms_mms_slide_view WHERE session_id = :sessionId")
    int getInitialLoadKey(String sessionId);

    /**
     * Ids (_id) of the messages whose full-text entry matches the expression, oldest first.
     */
    @Query("SELECT sms_message._id FROM sms_message JOIN sms_message_fts ON sms_message._id = sms_message_fts.rowid WHERE sms_message_fts MATCH :query ORDER BY sms_message.sent_timestamp ASC, sms_message._id ASC")
    List<Long> searchMessages(String query);

    /**
     * Outgoing messages still being sent (status 2) that were sent before the time.
     */
    @Query("SELECT * FROM sms_mms_slide_view WHERE direction = 1 AND status = 2 AND sent_timestamp < :time")
    List<SmsMessageWithSlide> getMessagesBefore(long time);

    @Query("UPDATE sms_message SET status = :status WHERE _id = :id")
    int updateStatus(int id, int status);
    /**
     * The message with this uid when its parts were all uploaded (status -3, set by
     * SmsUploadWorker) and it was sent after since; null otherwise. A worker run again within
     * that time does not upload the parts twice.
     */
    default SmsMessage findRecentUpload(String uid, long since) {
        SmsMessage message = findByUid(uid);
        return message != null && message.getStatus() == -3 && message.getSentTimestamp() > since ? message : null;
    }
}
