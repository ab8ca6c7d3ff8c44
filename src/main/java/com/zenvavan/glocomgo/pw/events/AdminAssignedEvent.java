/*
 * Carries a server notice that a group chat session has a new admin. applyAdminAssignment writes
 * that session id and admin pair straight to the chat table, and equality and hashing use both
 * fields.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * New Admin for group chat is assigned
 */
public final class AdminAssignedEvent extends BaseEvent {
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("admin")
    private String admin;

    /**
     * Updates DB with new group admin, doesn't notify UI!
     */
    public final void applyAdminAssignment() {
        // This only persists the change, so any screen showing the chat must be refreshed
        // separately. Both values come from Gson, so either is null if the JSON lacked its key.
        App.roomDb.getChatDao().updateAdmin(sessionId, admin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdminAssignedEvent)) {
            return false;
        }
        AdminAssignedEvent other = (AdminAssignedEvent) o;
        if (!Objects.equals(sessionId, other.sessionId)) {
            return false;
        }
        if (!Objects.equals(admin, other.admin)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sessionId) * 31 + Objects.hashCode(admin);
    }

    @Override
    public String toString() {
        return "AdminAssignedEvent(sessionId=" + sessionId + ", admin=" + admin + ")";
    }
}
