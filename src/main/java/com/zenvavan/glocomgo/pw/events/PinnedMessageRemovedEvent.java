package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "chat_event_pinned_message_removed": the pinned message of a session went away: {"session_id":...}.
 */
public class PinnedMessageRemovedEvent extends BaseEvent {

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
        return "PinnedMessageRemovedEvent{sessionId=" + sessionId + ", timestamp=" + timestamp + "}";
    }
}
