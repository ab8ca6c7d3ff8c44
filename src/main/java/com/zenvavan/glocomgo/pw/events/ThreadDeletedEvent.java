package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "chat_event_conversation_thread_deleted": {"session_id":...,"thread_id":...}.
 */
public class ThreadDeletedEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    public String getSessionId() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    @Override
    public String toString() {
        return "ThreadDeletedEvent{sessionId=" + sessionId + ", threadId=" + threadId + "}";
    }
}
