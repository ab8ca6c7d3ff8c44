/*
 * Gson model of a response holding a single session under the "session" key, printed by toString.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import app.conference.PwResponse2;

public class FetchSessionResponse extends PwResponse2 {

    @SerializedName("session")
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
