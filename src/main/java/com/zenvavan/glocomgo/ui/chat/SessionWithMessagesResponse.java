/*
 * Gson-mapped session entry in the sessions list of ChatFileSyncResponseContent. It carries the
 * session's full message list and its threads, each thread with its own messages. Fields are
 * read-only through getters, and missing keys leave objects null and numbers 0.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

/**
 * Package-private, so only code in this package can name the type.
 */
class SessionWithMessagesResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("unread")
    private int unread;
    /**
     * A list of messages, where SessionResponse has a single message.
     */
    @SerializedName("messages")
    private List<BaseFetchedChatMessage> messages;
    @SerializedName("remote")
    private String remote;
    @SerializedName("group")
    private GroupResponse group;
    @SerializedName("last_delivered_msg_id")
    private String lastDeliveredMsgId;
    /**
     * 0 when the key is absent, the same as an explicit 0.
     */
    @SerializedName("pinned_timestamp")
    private long pinnedTimestamp;
    @SerializedName("pinned_message")
    private MessagePinnedEvent pinnedMessage;
    @SerializedName("marked_unread")
    private boolean markedUnread;
    @SerializedName("deleted_messages")
    private List<String> deletedMessages;
    /**
     * Each ThreadWithMessages holds its own deleted thread-message ids, so there is no
     * session-level list for them here.
     */
    @SerializedName("threads")
    private List<ThreadWithMessages> threads;
    /**
     * Thread ids as strings; null, not empty, when the key is missing.
     */
    @SerializedName("deleted_threads")
    private List<String> deletedThreads;

    public List<String> getDeletedMessages() {
        return deletedMessages;
    }

    public List<String> getDeletedThreads() {
        return deletedThreads;
    }

    public GroupResponse getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public String getLastDeliveredMsgId() {
        return lastDeliveredMsgId;
    }

    public List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }

    public MessagePinnedEvent getPinnedMessage() {
        return pinnedMessage;
    }

    public long getPinnedTimestamp() {
        return pinnedTimestamp;
    }

    public String getRemote() {
        return remote;
    }

    public List<ThreadWithMessages> getThreads() {
        return threads;
    }

    public String getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isMarkedUnread() {
        return markedUnread;
    }

    /**
     * Labels pinned_message as pinnedMessageEvent in log output.
     */
    @Override
    public String toString() {
        return "SessionWithMessagesResponse{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", unread=" + unread +
                ", messages=" + messages +
                ", remote='" + remote + '\'' +
                ", group=" + group +
                ", lastDeliveredMsgId='" + lastDeliveredMsgId + '\'' +
                ", pinnedTimestamp=" + pinnedTimestamp +
                ", pinnedMessageEvent=" + pinnedMessage +
                ", markedUnread=" + markedUnread +
                ", deletedMessages=" + deletedMessages +
                ", threads=" + threads +
                ", deletedThreads=" + deletedThreads +
                '}';
    }
}
