package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * All messages of a session up to a time were removed: {"session_id":...,"timestamp":N}.
 */
public class SessionMessagesRemovedEvent extends BaseEvent {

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
        return "SessionMessagesRemovedEvent{sessionId=" + sessionId + ", timestamp=" + timestamp + "}";
    }
}
