package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * The history of a session was cleared: {"session_id":...,"timestamp":N}.
 */
public class ClearChatEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ClearChatEvent{sessionId=" + sessionId + ", timestamp=" + timestamp + "}";
    }
}
