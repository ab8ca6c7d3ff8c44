package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

import app.conference.PwResponse2;

/**
 * Unlike the other fetch responses, this extends PwResponse2 and wraps one session.
 */
public class FetchSessionResponse extends PwResponse2 {

    @c_2("session")
    private SessionResponse session;

    public SessionResponse getSession() {
        return session;
    }

    @Override
    public String toString() {
        return "FetchSessionResponse{" +
                "session=" + session +
                '}';
    }

}
