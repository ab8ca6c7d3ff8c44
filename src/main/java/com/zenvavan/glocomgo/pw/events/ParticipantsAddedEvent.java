package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Participants were added to a group: {"session_id":...,"participants":[...],"from":...,"timestamp":N}.
 */
public class ParticipantsAddedEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("id")
    private String eventId;

    @SerializedName("from")
    private String from;

    @SerializedName("participants")
    private List<String> participants;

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

    public List<String> getParticipants() {
        return participants;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ParticipantsAddedEvent{sessionId=" + sessionId + ", eventId=" + eventId + ", from=" + from + ", participants=" + participants + ", timestamp=" + timestamp + "}";
    }
}
