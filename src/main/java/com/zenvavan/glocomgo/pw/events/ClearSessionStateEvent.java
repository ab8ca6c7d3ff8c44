package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * The local state of a session (unread, typing, drafts) is to be reset: {"session_id":...}.
 */
public class ClearSessionStateEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "ClearSessionStateEvent{sessionId=" + sessionId + "}";
    }
}
