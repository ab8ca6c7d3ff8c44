package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "chat_event_added": the user was added to a group,
 * {"session_id":...,"from":...,"name":...,"participant_count":N,"id":...,"timestamp":N,"participants_hash":...}.
 */
public class GroupAddedEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("from")
    private String from;

    @SerializedName("name")
    private String name;

    @SerializedName("participant_count")
    private int participantCount;

    @SerializedName("id")
    private String eventId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("participants_hash")
    private String participantsHash;

    public GroupAddedEvent() {
    }

    public GroupAddedEvent(String sessionId, String from, String name, int participantCount, String eventId, long timestamp, String participantsHash) {
        this.sessionId = sessionId;
        this.from = from;
        this.name = name;
        this.participantCount = participantCount;
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.participantsHash = participantsHash;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public String getEventId() {
        return eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getParticipantsHash() {
        return participantsHash;
    }

    @Override
    public String toString() {
        return "GroupAddedEvent{sessionId=" + sessionId + ", from=" + from + ", name=" + name + ", participantCount=" + participantCount + ", eventId=" + eventId + ", timestamp=" + timestamp + ", participantsHash=" + participantsHash + "}";
    }
}
