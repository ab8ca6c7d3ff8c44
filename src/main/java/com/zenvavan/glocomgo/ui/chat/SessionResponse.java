/*
 * Gson-mapped summary of one chat session. It holds the id, type, unread count, a single message,
 * the remote party or group, pinned state, a marked-unread flag, thread summaries, and the ids of
 * deleted messages, threads and thread messages. Missing keys leave the objects and lists null and
 * the numbers 0, so a reader must null-check each list. Compared with SessionWithMessagesResponse,
 * it has one message instead of a list, ThreadResponse instead of ThreadWithMessages, and deleted
 * thread-message ids kept at session level.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

public class SessionResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;
    @SerializedName("unread")
    private int unread;
    /**
     * A single message, not a list; toString labels it lastMessage.
     */
    @SerializedName("message")
    private BaseFetchedChatMessage message;
    @SerializedName("remote")
    private String remote;
    @SerializedName("group")
    private GroupResponse group;
    @SerializedName("last_delivered_msg_id")
    private String lastDeliveredMsgId;
    /**
     * 0 when the key is absent, which cannot be told apart from an explicit 0.
     */
    @SerializedName("pinned_timestamp")
    private long pinnedTimestamp;
    @SerializedName("pinned_message")
    private MessagePinnedEvent pinnedMessage;
    @SerializedName("marked_unread")
    private boolean markedUnread;
    /**
     * Ids as strings; null, not empty, when the key is missing.
     */
    @SerializedName("deleted_messages")
    private List<String> deletedMessages;
    /**
     * Each ThreadResponse carries at most one message of its own, not the thread's full history.
     */
    @SerializedName("threads")
    private List<ThreadResponse> threads;
    @SerializedName("deleted_threads")
    private List<String> deletedThreads;
    /**
     * Kept at session level here, whereas ThreadWithMessages holds this list per thread.
     */
    @SerializedName("deleted_thread_messages")
    private List<String> deletedThreadMessages;

    public List<String> getDeletedMessages() {
        return deletedMessages;
    }

    public List<String> getDeletedThreadMessages() {
        return deletedThreadMessages;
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

    public BaseFetchedChatMessage getMessage() {
        return message;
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

    public List<ThreadResponse> getThreads() {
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
     * Some labels differ from the JSON keys: message prints as lastMessage and pinned_message as
     * pinnedMessageEvent.
     */
    @Override
    public String toString() {
        return "SessionResponse{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", unread=" + unread +
                ", lastMessage=" + message +
                ", remote='" + remote + '\'' +
                ", group=" + group +
                ", lastDeliveredMsgId='" + lastDeliveredMsgId + '\'' +
                ", pinnedTimestamp=" + pinnedTimestamp +
                ", pinnedMessageEvent=" + pinnedMessage +
                ", markedUnread=" + markedUnread +
                ", deletedMessages=" + deletedMessages +
                ", threads=" + threads +
                ", deletedThreads=" + deletedThreads +
                ", deletedThreadMessages=" + deletedThreadMessages +
                '}';
    }
}
