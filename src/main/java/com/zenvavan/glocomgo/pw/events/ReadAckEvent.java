package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.ui.chat.ChatManager;

/**
 * The user read a chat session on another device: {"session_id":...,"msg_id":...}.
 */
public class ReadAckEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("msg_id")
    private String msgId;

    public String getSessionId() {
        return sessionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public final void process() {
        ChatManager.getInstance().updateCumulativeSeen(sessionId, msgId);
    }

    @Override
    public String toString() {
        return "ReadAckEvent{sessionId=" + sessionId + ", msgId=" + msgId + "}";
    }
}
