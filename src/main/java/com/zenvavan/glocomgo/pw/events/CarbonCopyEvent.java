package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "chat_event_carbon_copy": a message the user sent from another device,
 * {"session_id":...,"msg_id":...,"body":...,"msg_type":...,"timestamp":N,"thread_id":...}.
 */
public class CarbonCopyEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("body")
    private String body;

    @SerializedName("msg_type")
    private String msgType;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getBody() {
        return body;
    }

    public String getMsgType() {
        return msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "CarbonCopyEvent{sessionId=" + sessionId + ", threadId=" + threadId + ", msgId=" + msgId + ", body=" + body + ", msgType=" + msgType + ", timestamp=" + timestamp + "}";
    }
}
