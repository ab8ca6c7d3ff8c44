package sms;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.sms2.SmsMessageWithSlide;

/**
 * The new-stack SMS messages (table sms_message). status: -3 uploading, -1 waiting to be sent,
 * 0 failed, 1 sent, 2 delivered, 3 seen.
 */
@Dao
public interface MessageDao {

	@Query("SELECT * FROM sms_message WHERE uid = :uid LIMIT 1")
	SmsMessage findByUid(String uid);

	@Insert
	long insert(SmsMessage message);

	/**
	 * Stores a message from the server over a stored one with the same id.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	long saveMessage(SmsMessage message);

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertMessages(List<SmsMessage> messages);

	@Query("DELETE FROM sms_message WHERE uid IN (:uids)")
	void deleteMessages(List<String> uids);

	@Query("DELETE FROM sms_message WHERE session_id = :sessionId")
	void deleteSession(String sessionId);

	@Query("SELECT * FROM sms_message WHERE session_id = :sessionId ORDER BY sent_timestamp DESC")
	DataSource.Factory<Integer, SmsMessage> pagedMessages(String sessionId);

	@Query("SELECT * FROM sms_message WHERE status = -1 AND sent_timestamp < :time")
	List<SmsMessage> findOutdated(long time);

	@Query("UPDATE sms_message SET status = 0 WHERE status = -1 AND sent_timestamp < :time")
	int failOutdated(long time);

	@Query("SELECT * FROM sms_message WHERE status = -1 ORDER BY sent_timestamp")
	List<SmsMessage> getScheduledMessages();

	@Query("SELECT m._id AS id, m.uid, m.session_id AS sessionId, m.status, m.message, m.sent_timestamp AS sentTimestamp, m.type, m.direction, m.sender_user_id AS senderUserId, s.id AS slideId, s.type AS slideType, s.content AS slideContent, s.file_transfer_status AS slideFileTransferStatus, s.is_deleted AS slideIsDeleted, s.local_file_path AS slideLocalFilePath, s.content_type AS slideContentType, s.file_name AS slideFileName, s.file_size AS slideFileSize FROM sms_message m LEFT JOIN mms_slide s ON s.msg_uid = m.uid WHERE m.status IN (-3, -1, 2) AND m.sent_timestamp < :time")
	List<SmsMessageWithSlide> getMessagesBefore(long time);

	@Query("SELECT COUNT(*) FROM sms_message WHERE uid = :uid AND direction = :direction")
	int countDuplicates(String uid, int direction);

	@Query("UPDATE sms_message SET status = :status WHERE uid = :uid")
	void updateStatus(String uid, int status);

	@Query("UPDATE sms_message SET status = :status WHERE _id = :id")
	void updateStatus(int id, int status);

	@Query("UPDATE sms_message SET status = 3 WHERE session_id = :sessionId AND direction = 1 AND sent_timestamp <= :timestamp")
	void markSeen(long timestamp, String sessionId);

	@Query("SELECT COUNT(*) FROM sms_message WHERE session_id = :sessionId AND direction = 1 AND status != 3")
	int countUnseen(String sessionId);

	@Query("UPDATE sms_message SET status = 2 WHERE session_id = :sessionId AND uid IN (:uids)")
	void markDelivered(String sessionId, List<String> uids);

	@Query("SELECT uid FROM sms_message WHERE session_id = :sessionId ORDER BY sent_timestamp DESC LIMIT 1")
	String findLatestMessageUid(String sessionId);
}
