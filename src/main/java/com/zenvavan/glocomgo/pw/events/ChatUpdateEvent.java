package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * A chat session changed: {"session_id":...,"timestamp":N}.
 */
public class ChatUpdateEvent extends BaseEvent {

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
        return "ChatUpdateEvent{sessionId=" + sessionId + ", timestamp=" + timestamp + "}";
    }
}
