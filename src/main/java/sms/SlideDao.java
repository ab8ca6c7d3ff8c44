package sms;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The parts of new-stack MMS messages (table mms_slide). file_transfer_status: 0 failed, 1 in
 * progress, 2 transferred.
 */
@Dao
public interface SlideDao {

	@Query("SELECT * FROM mms_slide WHERE msg_uid = :messageUid LIMIT 1")
	MmsPart findSlide(String messageUid);

	@Query("SELECT * FROM mms_slide WHERE msg_uid = :messageUid")
	List<MmsPart> getBySmsUid(String messageUid);

	@Query("SELECT * FROM mms_slide WHERE id = :id")
	MmsPart findById(int id);

	@Query("SELECT COUNT(*) FROM mms_slide WHERE type = 2 AND msg_uid = (SELECT uid FROM sms_message WHERE _id = :messageId)")
	int countAttachments(int messageId);

	@Insert
	List<Long> insertSlides(List<MmsPart> slides);

	/**
	 * Writes the parts over stored ones with the same id.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void updateSlides(List<MmsPart> slides);

	@Query("DELETE FROM mms_slide WHERE id = :id")
	void deleteById(int id);

	@Query("UPDATE mms_slide SET file_transfer_status = 1 WHERE id = :id")
	void markInProgress(int id);

	@Query("UPDATE mms_slide SET file_transfer_status = 0 WHERE id = :id")
	void markFailed(int id);

	@Query("UPDATE mms_slide SET file_transfer_status = 2, content_type = :mimeType WHERE id = :id")
	void updateFileInfo(int id, String mimeType);

	@Query("UPDATE mms_slide SET local_file_path = :uri WHERE id = :id")
	void updateUri(int id, String uri);
}
