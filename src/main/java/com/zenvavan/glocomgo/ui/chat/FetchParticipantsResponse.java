/*
 * Gson model of a server response holding a list of participants, each carrying only a user id
 * read from "user_id"; both classes print their contents in toString.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.PwResponse;

import java.util.List;

public class FetchParticipantsResponse extends PwResponse {


    @SerializedName("participants")
    private List<Participant> participants;

    public List<Participant> getParticipants() {
        return participants;
    }


    /**
     * A non-static inner class, so each Participant is tied to an enclosing
     * FetchParticipantsResponse instance.
     */
    public class Participant {
        @SerializedName("user_id")
        private String userId;

        public String getUserId() {
            return userId;
        }

        @Override
        public String toString() {
            return "Participant{" +
                    "userId='" + userId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FetchParticipantsResponse{" +
                "participants=" + participants +
                '}';
    }
}
