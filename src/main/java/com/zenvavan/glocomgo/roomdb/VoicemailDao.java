/*
 * Gives Room access to the voicemail table: lookups by id, plain lists, paging factories and
 * counts filtered by folder, plus targeted updates and deletes. Methods that take a folder
 * argument pair with Voicemail.FOLDER_NEW and FOLDER_OLD, while the unseen lists and counts
 * hard-code folder 0. The LiveData and paging variants reload when the table changes; the plain
 * methods block their caller.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.Voicemail;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VoicemailDao {
    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE id = :id")
    LiveData<Voicemail>  getByIdLive(long id);

    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE id IN (:ids)")
    List<Voicemail> getByIds(List<Long> ids);

    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE id = :id")
    Voicemail getById(long id);

    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE folder = :folder ORDER BY timestamp DESC")
    DataSource.Factory<Integer, Voicemail> getAllDataSource(int folder);

    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE folder = :folder ORDER BY timestamp DESC")
    LiveData<List<Voicemail>> getAllLive(int folder);

    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE folder = :folder ORDER BY timestamp DESC")
    List<Voicemail> getAll(int folder);

    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE seen = 0 AND folder = 0 ORDER BY timestamp DESC")
    List<Voicemail> getUnseen();

    /**
     * The one search string is matched against both name and extension as given, so the caller
     * adds any % wildcards.
     */
    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE (from_name LIKE :search OR fromExtension LIKE :search) AND folder = :folder ORDER BY timestamp DESC")
    DataSource.Factory<Integer, Voicemail> getAllFilteredDataSource(int folder, String search);

    @Query("SELECT * FROM " + Voicemail.TABLE + " WHERE seen = 0 AND folder = 0 ORDER BY timestamp DESC")
    LiveData<List<Voicemail>> getUnseenLive();

    /**
     * Besides the given values it always writes from_name 'Information' and an empty file_name,
     * which makes the row a target for deleteByFileType on its folder.
     */
    @Query("UPDATE " + Voicemail.TABLE + " SET duration = :duration, fromExtension = :fromExtension, from_name = 'Information', timestamp = :timestamp, file_name = '' WHERE id = :id")
    void updateNewVoicemail(String fromExtension, long timestamp, int duration, long id);

    @Query("UPDATE " + Voicemail.TABLE + " SET duration = :duration, fromExtension = :fromExtension, timestamp = :timestamp," +
            " file_name = :fileName WHERE id = :id")
    void updateOldVoicemail(String fromExtension, long timestamp, int duration, String fileName, long id);

    @Query("DELETE FROM " + Voicemail.TABLE + " WHERE id IN (:ids)")
    void deleteAllById(List<Long> ids);

    @Query("SELECT COUNT(id) FROM " + Voicemail.TABLE + " WHERE folder = 0 AND seen = 0")
    int getUnseenVoicemailCount();

    @Query("SELECT COUNT(id) FROM " + Voicemail.TABLE + " WHERE folder = 0 AND seen = 0")
    LiveData<Integer> getUnseenVoicemailCountLive();

    @Query("SELECT COUNT(id) FROM " + Voicemail.TABLE + " WHERE folder = 0")
    LiveData<Integer> getNewVoicemailCountLive();

    @Query("UPDATE " + Voicemail.TABLE + " SET seen = 1 WHERE id = :id")
    void setVoicemailSeen(long id);

    @Query("DELETE FROM " + Voicemail.TABLE)
    void deleteAll();

    /**
     * Default conflict handling aborts, so inserting an id that is already stored throws. Ids are
     * not generated, so the caller supplies them.
     */
    @Insert
    long insert(Voicemail voicemail);

    /**
     * Rows are matched by the primary key id; an object whose id has no row changes nothing.
     */
    @Update
    void update(Voicemail voicemail);

    @Update
    void update(List<Voicemail> voicemails);

    @Delete
    void delete(Voicemail voicemail);

    @Delete
    void delete(List<Voicemail> voicemail);

    @Query("DELETE FROM " + Voicemail.TABLE + " WHERE id = :id")
    void deleteVoicemails(long id);

    /**
     * Runs insert inside a transaction and returns the row id.
     */
    @Transaction
    default long insertVoicemail(final Voicemail voicemail) {
        return insert(voicemail);
    }

    /**
     * Deletes only rows of the given folder whose file_name is exactly empty; a null file_name
     * does not equal '' and stays.
     */
    @Query("DELETE FROM " + Voicemail.TABLE + " WHERE folder = :fileType AND file_name = ''")
    void deleteByFileType(int fileType);

    /**
     * Moves listed rows from new to old; ids that are already old or absent are left alone. For
     * example, ids 3 and 4 with only row 3 new change just row 3.
     */
    @Query("UPDATE " + Voicemail.TABLE + " SET folder = " + Voicemail.FOLDER_OLD + " WHERE folder = " + Voicemail.FOLDER_NEW + " AND id IN (:actualIds)")
    void archiveByIds(List<Long> actualIds);
}
