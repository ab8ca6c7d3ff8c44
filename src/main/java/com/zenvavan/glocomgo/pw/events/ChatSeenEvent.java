package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * The remote side read a session up to a message: {"session_id":...,"msg_id":...,"timestamp":N}.
 */
public class ChatSeenEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public String getSession_id() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsg_id() {
        return msgId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ChatSeenEvent{sessionId=" + sessionId + ", threadId=" + threadId + ", msgId=" + msgId + ", timestamp=" + timestamp + "}";
    }
}
