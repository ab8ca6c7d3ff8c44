package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

import com.zenvavan.glocomgo.pw.model.PwResponse;

import java.util.List;

/**
 * Carries sessions, the ids of deleted sessions as strings, and a timestamp.
 */
public class FetchAllSessionsResponse extends PwResponse {
    @c_2("sessions")
    public List<SessionResponse> sessions;

    @c_2("deleted_sessions")
    public List<String> deletedSessions;

    @c_2("timestamp")
    public long timestamp;

    @Override
    public String toString() {
        return "FetchAllSessionsResponse{" +
                "sessions=" + sessions +
                ", deletedSessions=" + deletedSessions +
                ", timestamp=" + timestamp +
                '}';
    }
}
