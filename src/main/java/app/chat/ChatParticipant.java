package app.chat;

import java.util.Objects;

public class ChatParticipant {
    public long participantId;
    public long chatId;
    public String sessionId;
    public String userId;


    /**
     * participantId is ignored. Equality uses sessionId, chatId and userId, with nulls equal to
     * nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatParticipant that = (ChatParticipant) o;
        return Objects.equals(sessionId, that.sessionId) && Objects.equals(chatId, that.chatId) && Objects.equals(userId, that.userId);
    }

    @Override
    public String toString() {
        return "ChatParticipant{" +
                "id=" + participantId +
                "chatId=" + chatId +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
