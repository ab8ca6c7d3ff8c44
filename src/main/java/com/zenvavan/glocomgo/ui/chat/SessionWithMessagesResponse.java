package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

/**
 * Like SessionResponse, but it carries the full message list instead of a single message. Threads
 * come with their own messages and deleted ids, so there is no session-level deleted thread
 * message list.
 */
class SessionWithMessagesResponse {
    @c_2("id")
    private String id;
    @c_2("type")
    private String type;
    @c_2("unread")
    private int unread;
    @c_2("messages")
    private List<BaseFetchedChatMessage> messages;
    @c_2("remote")
    private String remote;
    @c_2("group")
    private GroupResponse group;
    @c_2("last_delivered_msg_id")
    private String lastDeliveredMsgId;
    @c_2("pinned_timestamp")
    private long pinnedTimestamp;
    @c_2("pinned_message")
    private MessagePinnedEvent pinnedMessage;
    @c_2("marked_unread")
    private boolean markedUnread;
    /**
     * Any of these lists may be null when absent. Nothing here substitutes an empty list.
     */
    @c_2("deleted_messages")
    private List<String> deletedMessages;
    @c_2("threads")
    private List<ThreadWithMessages> threads;
    @c_2("deleted_threads")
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

    /**
     * Each thread carries its own deleted message ids.
     */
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
