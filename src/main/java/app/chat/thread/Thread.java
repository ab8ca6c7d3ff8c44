package app.chat.thread;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * A thread of replies started from a chat message, in the chat of sessionId. The id is the one
 * the PBX gives the thread. lastMsgId holds the uid of the thread's last message (in
 * last_message), unread the count of unread replies.
 */
@Entity(tableName = Thread.TABLE, indices = {@Index(value = {Thread.COL_SESSION_ID})})
public class Thread {
    public static final String TABLE = "thread";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_UNREAD = "unread";
    public static final String COL_MUTED = "muted";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_ORIGIN = "origin";
    public static final String COL_LAST_MSG_ID = "last_msg_id";
    public static final String COL_DRAFT_MSG = "draft_msg";
    public static final String COL_DRAFT_MSG_TYPE = "draft_msg_type";
    public static final String COL_REPLY_DRAFT_MSG_UID = "reply_draft_msg_uid";
    public static final String COL_LAST_DELIVERED_MSG_ID = "last_delivered_msg_id";

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = COL_ID)
    public String id;

    @NonNull
    @ColumnInfo(name = COL_NAME)
    public String name;

    @ColumnInfo(name = COL_UNREAD)
    public int unread;

    @ColumnInfo(name = COL_MUTED)
    public boolean muted;

    @NonNull
    @ColumnInfo(name = COL_SESSION_ID)
    public String sessionId;

    // uid of the chat message the thread was started from.
    @NonNull
    @ColumnInfo(name = COL_ORIGIN)
    public String origin;

    @ColumnInfo(name = COL_LAST_MSG_ID)
    public String lastMsgId;

    @ColumnInfo(name = COL_DRAFT_MSG)
    public String draftMsg;

    @ColumnInfo(name = COL_DRAFT_MSG_TYPE)
    public String draftMsgType;

    @ColumnInfo(name = COL_REPLY_DRAFT_MSG_UID)
    public String replyDraftMsgUid;

    @ColumnInfo(name = COL_LAST_DELIVERED_MSG_ID)
    public String lastDeliveredMsgId;

    public Thread(@NonNull String id, @NonNull String name, @NonNull String sessionId, @NonNull String origin) {
        this.id = id;
        this.name = name;
        this.sessionId = sessionId;
        this.origin = origin;
    }

    /**
     * uid of the thread's last message, null while the thread has none.
     */
    public String getLastMsgUid() {
        return lastMsgId;
    }

    public String getId() {
        return id;
    }

    /** The thread's name, shown as its title. */
    public String getTitle() {
        return name;
    }

    /** Session id of the chat the thread belongs to. */
    public String getChatId() {
        return sessionId;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getUnreadCount() {
        return unread;
    }

    /** uid of the message a draft reply in this thread answers. */
    public String getReplyMessageId() {
        return replyDraftMsgUid;
    }

    public void setReplyMessageId(String replyMessageId) {
        this.replyDraftMsgUid = replyMessageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Thread thread = (Thread) o;
        return id.equals(thread.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "Thread{id='" + id + "', name='" + name + "', sessionId='" + sessionId + "', unread=" + unread
                + ", muted=" + muted + ", lastMsgId='" + lastMsgId + "'}";
    }
}
