/*
 * Room queries over the fetch_job table. Jobs are inserted, read back by id or one at a time
 * through getPendingJob, updated, and removed by id, by session, by thread or all at once.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface ChatFetchJobDao
{
    @Insert
    long insert(ChatFetchJob job);

    @Update
    int update(ChatFetchJob job);

    @Query("SELECT * FROM " + ChatFetchJob.TABLE +
        " WHERE " + ChatFetchJob.COL_ID + "= :id")
    ChatFetchJob findById(long id);

    @Query("SELECT * FROM " + ChatFetchJob.TABLE +
        " WHERE " + ChatFetchJob.COL_SESSION_ID + "= :sessionId" +
        " AND " + ChatFetchJob.COL_FROM_MSG_UID + "= :fromMsgUid")
    long jobsExist(String sessionId, String fromMsgUid);

    /**
     * Returns one row, with no ORDER BY setting which one, or null when the table is empty.
     */
    @Query("SELECT * FROM " + ChatFetchJob.TABLE + " LIMIT 1")
    ChatFetchJob getPendingJob();

    @Query("DELETE FROM " + ChatFetchJob.TABLE)
    void deleteAll();

    @Query("DELETE FROM " + ChatFetchJob.TABLE +
        " WHERE " + ChatFetchJob.COL_ID + "= :id")
    void deleteById(long id);

    @Query("DELETE FROM " + ChatFetchJob.TABLE +
        " WHERE " + ChatFetchJob.COL_SESSION_ID + "= :sessionId")
    void deleteBySessionId(String sessionId);

    /**
     * Rows with a null thread_id never match "= :threadId", so chat-level jobs survive this
     * delete.
     */
    @Query("DELETE FROM " + ChatFetchJob.TABLE +
        " WHERE " + ChatFetchJob.COL_THREAD_ID + "= :threadId")
    void deleteByThreadId(String threadId);
}
