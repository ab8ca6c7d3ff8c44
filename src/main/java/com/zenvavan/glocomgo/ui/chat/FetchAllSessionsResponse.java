/*
 * Gson model of a server response listing sessions, the ids of deleted sessions and a timestamp;
 * toString prints all three for logging.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.PwResponse;

import java.util.List;

public class FetchAllSessionsResponse extends PwResponse {
    @SerializedName("sessions")
    public List<SessionResponse> sessions;

    @SerializedName("deleted_sessions")
    public List<String> deletedSessions;

    @SerializedName("timestamp")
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
