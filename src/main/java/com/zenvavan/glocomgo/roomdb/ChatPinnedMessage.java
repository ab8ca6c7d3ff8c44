package com.zenvavan.glocomgo.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * Room entity for the `pinned_message` table. The column name constants are shared with queries
 * elsewhere.
 */
@Entity(tableName = ChatPinnedMessage.TABLE)
public class ChatPinnedMessage {

    public static final String TABLE = "pinned_message";

    public static final String COL_ID = "_id";
    public static final String COL_EVENT_UID = "event_uid";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_MSG_UID = "msg_uid";
    public static final String COL_MSG_TYPE = "msg_type";
    public static final String COL_PIN_CONTENT = "pin_content";
    public static final String COL_DELETED = "deleted";
    public static final String COL_EVENT_TIMESTAMP = "event_timestamp";
    public static final String COL_USER_ID = "user_id";


    /**
     * With autoGenerate, an id of 0 counts as unset on insert, and SQLite assigns the value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID)
    public int id;

    @ColumnInfo(name = COL_EVENT_UID)
    public String eventUid;

    @ColumnInfo(name = COL_SESSION_ID)
    public String sessionId;

    @ColumnInfo(name = COL_MSG_UID)
    public String msgUid;

    @ColumnInfo(name = COL_MSG_TYPE)
    public String msgType;

    @ColumnInfo(name = COL_PIN_CONTENT)
    public String pinContent;

    @ColumnInfo(name = COL_DELETED)
    public boolean deleted;

    @ColumnInfo(name = COL_EVENT_TIMESTAMP)
    public long eventTimestamp;

    @ColumnInfo(name = COL_USER_ID)
    public String userId;

    /**
     * The id is left at 0 so that insert assigns it.
     */
    public ChatPinnedMessage(String eventUid,
                             String sessionId,
                             String msgUid,
                             String msgType,
                             String pinContent,
                             boolean deleted,
                             long eventTimestamp,
                             String userId) {
        this.eventUid = eventUid;
        this.sessionId = sessionId;
        this.msgUid = msgUid;
        this.msgType = msgType;
        this.pinContent = pinContent;
        this.deleted = deleted;
        this.eventTimestamp = eventTimestamp;
        this.userId = userId;
    }

    /**
     * Equality uses eventUid only. Two objects with different ids or content are equal if their
     * eventUid matches, and two null eventUids are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatPinnedMessage that = (ChatPinnedMessage) o;
        return Objects.equals(eventUid, that.eventUid);
    }

    @Override
    public String toString() {
        return "ChatPinnedMessage{" +
                "id=" + id +
                ", eventUid='" + eventUid + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", msgUid='" + msgUid + '\'' +
                ", msgType='" + msgType + '\'' +
                ", pinContent='" + pinContent + '\'' +
                ", deleted=" + deleted +
                ", eventTimestamp=" + eventTimestamp +
                ", userId='" + userId + '\'' +
                '}';
    }
}
