/*
 * Immutable Gson model for an incoming chat message. Each field is bound to a snake_case JSON key,
 * so deserialized instances can be read through the getters without any further mapping. Only the
 * all-arguments constructor is declared, so code that builds one by hand must supply every value
 * at once.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Model for incoming chat message events, carrying the body, message id, session id,
 * message type, sender and timestamp.
 */

public class MessageReceivedEvent {

    @SerializedName("body")
    private String body;

    @SerializedName("msg_id")
    private String msg_id;

    @SerializedName("session_id")
    private String session_id;

    @SerializedName("msg_type")
    private String msgType;

    @SerializedName("from")
    private String from;

    /**
     * Kept as a primitive long, so a payload with no timestamp leaves it at 0 rather than null.
     */
    @SerializedName("timestamp")
    private long timestamp;

    /**
     * Takes the values in the same order as the fields are declared, with no null checks, so any
     * argument may be stored as null.
     */
    public MessageReceivedEvent(String body, String msg_id, String session_id, String msgType, String from, long timestamp) {
        this.body = body;
        this.msg_id = msg_id;
        this.session_id = session_id;
        this.msgType = msgType;
        this.from = from;
        this.timestamp = timestamp;
    }

    public String getBody() {
        return body;
    }

    public String getMsgId() {
        return msg_id;
    }

    public String getSessionId() {
        return session_id;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The text covers the body, ids and message type only, so the sender and timestamp are absent
     * from logs that print this.
     */
    @Override
    public String toString() {
        return "MessageReceivedEvent{" +
                ", body='" + body + '\'' +
                ", msg_id='" + msg_id + '\'' +
                ", session_id='" + session_id + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }

}
