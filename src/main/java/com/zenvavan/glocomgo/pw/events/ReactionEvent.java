package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "chat_event_msg_reaction": someone reacted to a message,
 * {"session_id":...,"msg_id":...,"from":...,"reaction_status":0|1|2,"reaction_type":N,"timestamp":N,"thread_id":...}.
 * reaction_status is a ReactionAction.ReactionType value (new, update, delete).
 */
public class ReactionEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("msg_id")
    private String msgUid;

    @SerializedName("from")
    private String from;

    @SerializedName("reaction_status")
    private int action;

    @SerializedName("reaction_type")
    private int reaction;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("thread_id")
    private String threadId;

    public ReactionEvent() {
    }

    public ReactionEvent(String sessionId, String msgUid, String from, int action, int reaction, long timestamp, String threadId) {
        this.sessionId = sessionId;
        this.msgUid = msgUid;
        this.from = from;
        this.action = action;
        this.reaction = reaction;
        this.timestamp = timestamp;
        this.threadId = threadId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMsgUid() {
        return msgUid;
    }

    public String getFrom() {
        return from;
    }

    public int getAction() {
        return action;
    }

    public int getReaction() {
        return reaction;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getThreadId() {
        return threadId;
    }

    @Override
    public String toString() {
        return "ReactionEvent{sessionId=" + sessionId + ", msgUid=" + msgUid + ", from=" + from + ", action=" + action + ", reaction=" + reaction + ", timestamp=" + timestamp + ", threadId=" + threadId + "}";
    }
}
