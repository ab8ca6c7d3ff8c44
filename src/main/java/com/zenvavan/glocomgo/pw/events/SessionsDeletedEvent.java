package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Sessions were deleted: {"sessions":[...]}.
 */
public class SessionsDeletedEvent extends BaseEvent {

    @SerializedName("sessions")
    private List<String> sessions;

    public List<String> getSessions() {
        return sessions;
    }

    public List<String> getSessionIds() {
        return sessions;
    }

    @Override
    public String toString() {
        return "SessionsDeletedEvent{sessions=" + sessions + "}";
    }
}
