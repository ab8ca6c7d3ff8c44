package com.zenvavan.glocomgo.pw.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The fields common to every chat message the server sends in its fetch responses; the "type"
 * ("text", "event" or "file") picks the subclass that also reads the body
 * (see {@link ChatFetchedMessageTypeModelDeserializer}).
 */
public class BaseFetchedChatMessage {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("thread_id")
    private String threadId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("from")
    private String from;

    @SerializedName("reply_to")
    private String replyTo;

    @SerializedName("msg_type")
    private String messageType;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("attachments")
    private JsonElement attachments;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The user id of the sender.
     */
    public String getFrom() {
        return from;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The attachments as JSON text, or null when the message has none.
     */
    public String getAttachments() {
        return attachments == null || attachments.isJsonNull() ? null : attachments.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseFetchedChatMessage)) return false;
        BaseFetchedChatMessage that = (BaseFetchedChatMessage) o;
        return timestamp == that.timestamp && Objects.equals(id, that.id) && Objects.equals(type, that.type)
                && Objects.equals(sessionId, that.sessionId) && Objects.equals(threadId, that.threadId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, sessionId, threadId, timestamp);
    }

    @Override
    public String toString() {
        return "BaseFetchedChatMessage{id='" + id + "', type='" + type + "', sessionId='" + sessionId
                + "', threadId='" + threadId + "', timestamp=" + timestamp + ", uuid='" + uuid + "'}";
    }
}
