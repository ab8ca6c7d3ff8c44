package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.glocomgo.App;

import app.groupicon.MessageParser;

import java.util.Objects;

/**
 * One pin event for a chat message. Equality depends on eventUid alone, so copies built from
 * different sources still compare equal.
 */
public class ChatPinnedMessage {

    public int id;

    public String eventUid;

    public String sessionId;

    public String msgUid;

    public String msgType;

    public String pinContent;

    public boolean deleted;

    public long eventTimestamp;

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
     * Never returns null: a null pinContent gives an empty string. Only msgType "mention" goes
     * through the mention formatter. Any other type, or a null type, returns the parsed text
     * unchanged.
     */
    public CharSequence getPinContentText() {
        if (pinContent != null) {
            CharSequence message = MessageParser.parse(pinContent);
            // Mentions get an extra formatting pass
            if ("mention".equals(msgType)) {
                return App.getInstance().notificationManager.getMentionFormatter().format(message);
            }else
                return message;
        }
        return "";
    }

    /**
     * Two pins are equal when their eventUid matches, even if every other field differs. Two null
     * eventUids also count as equal. Because the classes must match exactly, a subclass instance
     * is never equal to a plain ChatPinnedMessage.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ChatPinnedMessage that = (ChatPinnedMessage) obj;
        return Objects.equals(eventUid, that.eventUid);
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
