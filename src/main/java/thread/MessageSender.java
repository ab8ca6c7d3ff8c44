package thread;

import android.text.TextUtils;

import app.chat.thread.Thread;

/**
 * Thread actions of the chat screens, sent to the PBX: create, mute and delete a thread, send a
 * message into it (creating it first when it is new). {@link DefaultThreadManager} is the
 * implementation.
 */
public interface MessageSender {

    void muteThread(String sessionId, String threadId, boolean muted);

    /** The thread was reported back by the server: a createThread waiting on it may return. */
    void removeThread(Thread thread);

    void deleteThread(String sessionId, String threadId);

    /** Creates the thread and waits until the server reports it back; false when refused. */
    boolean createThread(String sessionId, String threadId);

    void sendMessage(boolean threadExists, String msgId, String sessionId, String msgType, String body, String replyMsgId, String threadId);

    /**
     * Whether a message may go into a thread that is not stored yet: a new thread needs the
     * session it belongs to and its id, and is then created by the first message.
     */
    default boolean canSendInThread(String sessionId, String threadId) {
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(threadId);
    }
}
