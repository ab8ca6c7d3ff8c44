package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * A session was pinned: {"session_id":...,"pinned_at":N}.
 */
public class SessionPinEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("pinned_at")
    private long pinnedAt;

    public String getSessionId() {
        return sessionId;
    }

    public long getPinnedAt() {
        return pinnedAt;
    }

    @Override
    public String toString() {
        return "SessionPinEvent{sessionId=" + sessionId + ", pinnedAt=" + pinnedAt + "}";
    }
}
