/*
 * A stored job to fetch a session's messages, or one thread's messages when threadId is set. Jobs
 * live in the fetch_job table through ChatFetchJobDao, which returns one pending job at a time and
 * deletes jobs by id, by session, by thread or all at once. direction holds DIRECTION_UP or
 * DIRECTION_DOWN, fromMsgUid names the message the fetch starts from, and toMsgUid optionally
 * names a second message.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(
    tableName = ChatFetchJob.TABLE
)
public class ChatFetchJob
{
    public static final String TABLE = "fetch_job";
    public static final String COL_ID = "_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_THREAD_ID = "thread_id";
    public static final String COL_DIRECTION = "direction";
    public static final String COL_FROM_MSG_UID = "from_msg_uid";
    public static final String COL_TO_MSG_UID = "to_msg_uid";
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    /**
     * Room generates the id on insert and returns it from ChatFetchJobDao.insert. A job built with
     * the first two constructors holds 0 here.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ChatFetchJob.COL_ID)
    private long id;

    @ColumnInfo(name = ChatFetchJob.COL_SESSION_ID)
    private String sessionId;

    /**
     * Set for a fetch of one thread's messages; null for a fetch of the chat's messages.
     */
    @ColumnInfo(name = ChatFetchJob.COL_THREAD_ID)
    private String threadId;

    @NonNull
    @ColumnInfo(name = ChatFetchJob.COL_DIRECTION)
    private int direction;

    @NonNull
    @ColumnInfo(name = ChatFetchJob.COL_FROM_MSG_UID)
    private String fromMsgUid;

    @ColumnInfo(name = ChatFetchJob.COL_TO_MSG_UID)
    private String toMsgUid;

    public ChatFetchJob(String sessionId, int direction, String fromMsgUid)
    {
        this.sessionId = sessionId;
        this.direction = direction;
        this.fromMsgUid = fromMsgUid;
    }

    /**
     * Same as the first constructor, plus toMsgUid. None of the constructors set threadId, so a
     * thread fetch needs setThreadId.
     */
    public ChatFetchJob(String sessionId, int direction, String fromMsgUid, String toMsgUid)
    {
        this.sessionId = sessionId;
        this.direction = direction;
        this.fromMsgUid = fromMsgUid;
        this.toMsgUid = toMsgUid;
    }

    /**
     * Builds a job with a known id, so that update and deleteById, which match on the id, find its
     * row; toMsgUid stays null.
     */
    public ChatFetchJob(long id, String sessionId, int direction, String fromMsgUid)
    {
        this.id = id;
        this.sessionId = sessionId;
        this.direction = direction;
        this.fromMsgUid = fromMsgUid;
    }

    public long getId()
    {
        return id;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getThreadId()
    {
        return threadId;
    }

    public void setThreadId(String threadId)
    {
        this.threadId = threadId;
    }

    public int getDirection()
    {
        return direction;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public String getFromMsgUid()
    {
        return fromMsgUid;
    }

    public void setFromMsgUid(String fromMsgUid)
    {
        this.fromMsgUid = fromMsgUid;
    }

    public String getToMsgUid()
    {
        return toMsgUid;
    }

    public void setToMsgUid(String toMsgUid)
    {
        this.toMsgUid = toMsgUid;
    }
}
