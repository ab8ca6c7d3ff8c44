package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * A change of one chat session: {"session_id":...,"id":...,"timestamp":N}.
 */
public class SessionEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("id")
    private String eventId;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "SessionEvent{sessionId=" + sessionId + ", eventId=" + eventId + ", timestamp=" + timestamp + "}";
    }
}
