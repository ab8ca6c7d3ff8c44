/*
 * Holds which user is typing in which chat session. It is filled from the session_id and user_id
 * keys and exposed through plain getters.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
public class TypingEvent {
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("user_id")
    private String userId;

    public TypingEvent() {}

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "TypingEvent{" +
                "sessionId='" + sessionId + '\'' +
                "userId='" + userId + '\'' +
                '}';
    }
}
