/*
 * Gson model for a chat delivered event that pairs a message id with its session id. Gson fills
 * both fields by reflection through their serialized names, so the no-argument constructor and
 * setters exist for that path and for manual construction.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Model for incoming chat delivered events, carrying the message id and session id.
 */
public class ChatDeliveredEvent {

    /**
     * The JSON key "msg_id" lands here, so renaming the field leaves the mapping intact.
     */
    @SerializedName("msg_id")
    private String msg_id;

    @SerializedName("session_id")
    private String session_id;

    public ChatDeliveredEvent() {
    }

    public String getMsgId() {
        return msg_id;
    }

    public void setMsgId(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getSessionId() {
        return session_id;
    }

    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    @Override
    public String toString() {
        return "ChatDeliveredEvent{" +
                "msg_id='" + msg_id + '\'' +
                ", session_id='" + session_id + '\'' +
                '}';
    }
}
