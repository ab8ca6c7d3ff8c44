package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "chat_event_session_unread": a session was marked unread: {"session_id":...,"unread":N}.
 */
public class SessionUnreadEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("unread")
    private int unread;

    public String getSessionId() {
        return sessionId;
    }

    public int getUnread() {
        return unread;
    }

    @Override
    public String toString() {
        return "SessionUnreadEvent{sessionId=" + sessionId + ", unread=" + unread + "}";
    }
}
