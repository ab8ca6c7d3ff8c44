package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

import java.util.List;

/**
 * Sessions and deleted session ids. Both public fields may be null.
 */
public class ChatFileSyncResponseContent {
    @c_2("sessions")
    public List<SessionWithMessagesResponse> sessions;
    @c_2("deleted_sessions")
    public List<String> deletedSessions;

    @Override
    public String toString() {
        return "ChatFileSyncResponseContent{" +
                "sessionsWithMessages=" + sessions +
                ", deletedSessions=" + deletedSessions +
                '}';
    }
}
