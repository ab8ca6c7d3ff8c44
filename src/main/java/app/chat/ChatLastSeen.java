package app.chat;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A row of chat_last_seen: up to when (ms) the messages of a session were seen on another device
 * of the user (a carbon "seen"). One row per session.
 */
public class ChatLastSeen {
    @NonNull
    private String sessionId;

    private long timestamp;

    public ChatLastSeen(@NonNull String sessionId, long timestamp) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatLastSeen that = (ChatLastSeen) o;
        return timestamp == that.timestamp && sessionId.equals(that.sessionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sessionId, timestamp);
    }

    @Override
    public String toString() {
        return "ChatLastSeen{sessionId='" + sessionId + "', timestamp=" + timestamp + '}';
    }
}
