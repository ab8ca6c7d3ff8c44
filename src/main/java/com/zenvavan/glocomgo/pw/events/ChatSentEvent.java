package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Model for incoming chat sent events, carrying the message id, session id and timestamp.
 */

public class ChatSentEvent {

    @SerializedName("msg_id")
    public String msgId;

    @SerializedName("session_id")
    public String sessionId;

    /**
     * This is a primitive long, so a missing timestamp key leaves it at 0.
     */
    @SerializedName("timestamp")
    public long timestamp;

    @Override
    public String toString() {
        return "ChatSentEvent{" +
                "msg_id='" + msgId + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

}
