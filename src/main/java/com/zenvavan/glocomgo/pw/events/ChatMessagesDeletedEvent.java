package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * "chat_event_msgs_deleted": messages of a session (or thread) were deleted:
 * {"session_id":...,"thread_id":...,"msg_ids":[...]}.
 */
public class ChatMessagesDeletedEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("msg_ids")
    private List<String> msgIds;

    public String getSessionId() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    @Override
    public String toString() {
        return "ChatMessagesDeletedEvent{sessionId=" + sessionId + ", threadId=" + threadId + ", msgIds=" + msgIds + "}";
    }
}
