/*
 * Gson holder for a list of session id strings; the list is null when the JSON has no sessions
 * key.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SessionListEvent {

    @SerializedName("sessions")
    List<String> sessions;

    public List<String> getSessionIds() {
        return sessions;
    }

}
