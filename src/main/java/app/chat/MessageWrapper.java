package app.chat;

import androidx.room.Embedded;
import androidx.room.Relation;

import app.chat.thread.Thread;

import com.zenvavan.glocomgo.pw.model.PwEvents;

/**
 * A message of a chat conversation as the conversation list shows it: the message, its sender's
 * extension, the message it replies to, the thread it belongs to and the thread started from it
 * (each null when there is none).
 */
public class MessageWrapper {
    @Embedded
    public ChatMessage message;

    @Relation(parentColumn = ChatMessage.COL_FROM, entityColumn = Extension.COL_USER_ID)
    public Extension sender;

    @Relation(parentColumn = ChatMessage.COL_REPLY_MESSAGE_ID, entityColumn = ChatMessage.COL_UID)
    public ChatMessage replyTo;

    @Relation(parentColumn = ChatMessage.COL_THREAD_ID, entityColumn = Thread.COL_ID)
    public Thread thread;

    @Relation(parentColumn = ChatMessage.COL_UID, entityColumn = Thread.COL_ORIGIN)
    public Thread threadInfo;

    public ChatMessage getChatMessage() {
        return message;
    }

    public String getUid() {
        return message.uid;
    }

    public long getMessageId() {
        return message.id;
    }

    public long getChatDbId() {
        return message.chatId;
    }

    public String getSessionId() {
        return message.sessionId;
    }

    public String getThreadId() {
        return message.threadId;
    }

    public String getSenderId() {
        return message.from;
    }

    public String getStatus() {
        return message.status;
    }

    public long getSentTimestamp() {
        return message.sentTimestamp;
    }

    public boolean isDeleted() {
        return message.deleted;
    }

    public boolean isOutgoing() {
        return message.isOutgoing;
    }

    /**
     * A thread was started from this message.
     */
    public boolean getThreadExists() {
        return threadInfo != null;
    }

    /**
     * The event that sends this message again.
     */
    public PwEvents.SendMessage toSendEvent() {
        return message.createPWSendEvent();
    }
}
