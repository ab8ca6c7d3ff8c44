/*
 * Gson target for a sync payload: a list of sessions, each carrying its own messages and threads,
 * plus a list of deleted session ids as strings.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ChatFileSyncResponseContent {
    @SerializedName("sessions")
    public List<SessionWithMessagesResponse> sessions;
    @SerializedName("deleted_sessions")
    public List<String> deletedSessions;

    @Override
    public String toString() {
        // The log label is sessionsWithMessages although the JSON key is "sessions".
        return "ChatFileSyncResponseContent{" +
                "sessionsWithMessages=" + sessions +
                ", deletedSessions=" + deletedSessions +
                '}';
    }
}
