package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Activity of a chat session (a message, a change) that updates its order in the list:
 * {"session_id":...,"timestamp":N}.
 */
public class ChatActivityEvent extends BaseEvent {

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
        return "ChatActivityEvent{sessionId=" + sessionId + ", timestamp=" + timestamp + "}";
    }
}
