package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "chat_event_session_muted": {"session_id":...,"muted":true|false,"user_id":...,"timestamp":N}.
 */
public class SessionMutedEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("muted")
    private boolean muted;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public boolean getMuted() {
        return muted;
    }

    public String getUserId() {
        return userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "SessionMutedEvent{sessionId=" + sessionId + ", muted=" + muted + ", userId=" + userId + ", timestamp=" + timestamp + "}";
    }
}
