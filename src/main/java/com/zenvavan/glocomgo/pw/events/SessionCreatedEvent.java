/*
 * Carries the remote and session id of a newly created chat session, mapped to the JSON fields
 * remote and session_id; toString prints both.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class SessionCreatedEvent
{
    @SerializedName("remote")
    private String remote;

    /**
     * The field keeps the JSON spelling session_id, and getSessionId exposes it under the usual
     * name.
     */
    @SerializedName("session_id")
    private String session_id;

    public SessionCreatedEvent(String remote, String session_id)
    {
        this.remote = remote;
        this.session_id = session_id;
    }

    public String getRemote()
    {
        return remote;
    }

    public String getSessionId()
    {
        return session_id;
    }

    @Override
    public String toString()
    {
        return "SessionCreatedEvent{" +
            "remote='" + remote + '\'' +
            ", session_id='" + session_id + '\'' +
            '}';
    }
}
