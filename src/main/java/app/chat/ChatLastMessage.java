/*
 * Holds one chat's last message as a plain mutable record: column-name constants for the
 * last_message table plus public fields. equals and hashCode both use only uid, so two instances
 * with the same uid are equal and hash alike whatever their other fields hold, and a null uid
 * equals only another null uid.
 */
package app.chat;

import java.util.Objects;

public class ChatLastMessage {
    public static final String TABLE = "last_message";
    // A chat points at its last message by the message uid (chat.last_msg_id), so the uid is the
    // id column that joins use.
    public static final String COL_ID = "uid";
    public static final String COL_TYPE = "type";
    public static final String COL_SENT_TIMESTAMP = "timestamp";

    public int id;

    public String uid;

    public long chatId;

    public String sessionId;

    public String body;

    public boolean isOutgoing;

    public String status;

    public boolean deleted;

    public long sentTimestamp;

    public String from;

    public String type;

    public String messageInfo;


    /**
     * The exact class is required, so an instance of a subclass never equals a ChatLastMessage;
     * hashCode stays consistent with this because it hashes the same uid.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChatLastMessage that = (ChatLastMessage) obj;
        return Objects.equals(uid, that.uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }

    /**
     * Lists every field, the message body included.
     */
    @Override
    public String toString() {
        return "ChatLastMessage{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", chatId='" + chatId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", body='" + body + '\'' +
                ", isOutgoing=" + isOutgoing +
                ", status='" + status + '\'' +
                ", deleted='" + deleted + '\'' +
                ", sentTimestamp=" + sentTimestamp +
                ", from='" + from + '\'' +
                ", type='" + type + '\'' +
                ", messageInfo='" + messageInfo + '\'' +
                '}';
    }
}
