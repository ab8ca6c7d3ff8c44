package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.ui.chat.ThreadResponse;

/**
 * "chat_event_thread_created": {"session_id":...,"thread_id":...,"msg_id":...,"from":...,"timestamp":N,
 * "thread":{...}}.
 */
public class ThreadCreatedEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("from")
    private String from;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("thread")
    private ThreadResponse thread;

    public String getSessionId() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ThreadResponse getThread() {
        return thread;
    }

    @Override
    public String toString() {
        return "ThreadCreatedEvent{sessionId=" + sessionId + ", threadId=" + threadId + ", msgId=" + msgId + ", from=" + from + ", timestamp=" + timestamp + "}";
    }
}
