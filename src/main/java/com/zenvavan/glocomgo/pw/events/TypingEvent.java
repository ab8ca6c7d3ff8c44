package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

/**
 * Both fields stay null unless populated, and toString then prints null for them.
 */
public class TypingEvent {
    @c_2("session_id")
    private String sessionId;
    @c_2("user_id")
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
