package sms;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The parts (slides) of SMS/MMS messages.
 */
@Dao
public interface SlideDao {

    /**
     * Stores the parts, replacing stored parts with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateSlides(List<MmsPart> parts);

    /**
     * Stores new parts; parts already stored (same id) are kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertSlides(List<MmsPart> parts);

    /**
     * The first stored part of the message, null when it has none.
     */
    @Query("SELECT * FROM mms_slide WHERE msg_uid = :msgUid ORDER BY id LIMIT 1")
    MmsPart fetchSlideFor(String msgUid);

    @Query("SELECT * FROM mms_slide WHERE msg_uid = :msgUid ORDER BY id LIMIT 1")
    MmsPart findSlide(String msgUid);

    @Query("SELECT * FROM mms_slide WHERE msg_uid = :msgUid ORDER BY id")
    List<MmsPart> getSlides(String msgUid);

    /**
     * The attachments (parts of type 2) of the message.
     */
    @Query("SELECT COUNT(*) FROM mms_slide WHERE msg_uid = :msgUid AND type = 2")
    int countAttachments(String msgUid);

    @Query("SELECT * FROM mms_slide WHERE id = :id")
    MmsPart findById(int id);

    /**
     * The file parts of a message (by its _id), which the list shows above its text part: the
     * text part's row is this many rows below the message's first row.
     */
    @Query("SELECT COUNT(*) FROM mms_slide s JOIN sms_message m ON s.msg_uid = m.uid WHERE m._id = :messageId AND s.type = 2")
    int countBefore(int messageId);

    @Query("DELETE FROM mms_slide WHERE id = :id")
    void deleteById(int id);

    /** file_transfer_status: 0 failed, 1 in progress, 2 transferred. */
    @Query("UPDATE mms_slide SET file_transfer_status = 1 WHERE id = :id")
    void markInProgress(int id);

    @Query("UPDATE mms_slide SET file_transfer_status = 0 WHERE id = :id")
    void markFailed(int id);

    @Query("UPDATE mms_slide SET file_transfer_status = 2, content = :fileInfo WHERE id = :id")
    void updateFileInfo(int id, String fileInfo);

    @Query("UPDATE mms_slide SET local_file_path = :uri WHERE id = :id")
    void updateUri(int id, String uri);

    /** The server no longer has the file (HTTP 410). */
    @Query("UPDATE mms_slide SET is_deleted = 1 WHERE id = :id")
    void markSlideGone(int id);

    /** A slide of the old SMS stack (mms_slide_old) whose file the server no longer has (HTTP 410). */
    @Query("UPDATE mms_slide_old SET is_deleted = 1 WHERE id = :id")
    void markSlideExpired(int id);

    /** The slides (rows of the message list) of a message of the old SMS stack. */
    @Query("SELECT COUNT(*) FROM mms_slide_old WHERE msg_id = :msgId")
    int countOldSlides(int msgId);

    /** The slides of a message of the old SMS stack (mms_slide_old), in their order. */
    @Query("SELECT * FROM mms_slide_old WHERE msg_id = :msgId ORDER BY id")
    List<MmsSlide> getSlidesByMessageId(int msgId);

    @Query("SELECT * FROM mms_slide_old WHERE id = :id")
    MmsSlide findOldSlide(int id);

    /** Records a slide's transfer status and, after an upload, the file service's description. */
    @Query("UPDATE mms_slide_old SET file_transfer_status = :status, content = :content WHERE id = :id")
    void updateOldSlide(int id, int status, String content);

    /** Points a downloaded slide at its local copy. */
    @Query("UPDATE mms_slide_old SET file_transfer_status = 2, local_file_path = :uri WHERE id = :id")
    void updateOldSlideUri(int id, String uri);
}
