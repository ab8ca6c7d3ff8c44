/*
 * Maps one row of the pinned_message table to a Room entity that holds a pinned message's event,
 * session and message ids, its type, raw content, deleted flag, event timestamp and user id. The
 * public column-name constants serve both the annotations below and any other code that needs the
 * column names without repeating the strings. getPinContentText turns the stored content into
 * display text. Equality and hashing rest on the event uid alone.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenvavan.glocomgo.App;

import app.groupicon.MessageParser;

import java.util.Objects;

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
     * Room fills this key on insert; the constructor never sets it, so it stays 0 until the row is
     * stored.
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

    public ChatPinnedMessage(String eventUid, String sessionId, String msgUid, String msgType, String pinContent, boolean deleted, long eventTimestamp, String userId) {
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
     * Returns an empty string when pinContent is null. Otherwise MessageParser parses the content,
     * and the parsed text goes through the application's mention text processor only when msgType
     * is exactly "mention".
     */
    public CharSequence getPinContentText() {
        if (pinContent != null) {
            CharSequence message = MessageParser.parse(pinContent);
            // Mentions get an extra formatting pass
            if ("mention".equals(msgType)) {
                return App.getInstance().appContainer.getMentionTextProcessor().toMentionText(message);
            }else
                return message;
        }
        return "";
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ChatPinnedMessage.
        if (obj == null || getClass() != obj.getClass()) return false;
        ChatPinnedMessage that = (ChatPinnedMessage) obj;
        // Only eventUid decides equality. Two rows with the same event uid but different ids,
        // content or deleted flags are equal, and so are two rows whose eventUid is null.
        return Objects.equals(eventUid, that.eventUid);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent in
        // hash-based collections.
        return Objects.hashCode(eventUid);
    }

    @NonNull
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
