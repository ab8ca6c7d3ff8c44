package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Messages deleted in a session, as the chat code passes them on.
 */
public class ChatMessagesDeletedEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("msg_ids")
    private List<String> msgIds;

    private List<String> messageUids;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }

    public List<String> getMessageUids() {
        return messageUids;
    }

    public void setMessageUids(List<String> messageUids) {
        this.messageUids = messageUids;
    }

    @Override
    public String toString() {
        return "ChatMessagesDeletedEvent{sessionId=" + sessionId + ", threadId=" + threadId + ", msgIds=" + msgIds + ", messageUids=" + messageUids + "}";
    }
}
