package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

/**
 * Holds one session id; getSessionId returns null if it was never set.
 */
public class SessionInfo {

    @c_2("session_id")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

}
