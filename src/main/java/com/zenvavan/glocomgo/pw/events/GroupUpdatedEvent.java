package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * A group changed (name, icon or members): {"session_id":...,"id":...,"from":...,"timestamp":N}.
 */
public class GroupUpdatedEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("id")
    private String eventId;

    @SerializedName("from")
    private String from;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "GroupUpdatedEvent{sessionId=" + sessionId + ", eventId=" + eventId + ", from=" + from + ", timestamp=" + timestamp + "}";
    }
}
