package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Several messages of a session were delivered: {"session_id":...,"msg_ids":[...],"timestamp":N}.
 */
public class ChatListDeliveredEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("msg_ids")
    private List<String> msgIds;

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

    public List<String> getMsgIds() {
        return msgIds;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ChatListDeliveredEvent{sessionId=" + sessionId + ", threadId=" + threadId + ", msgIds=" + msgIds + ", timestamp=" + timestamp + "}";
    }
}
