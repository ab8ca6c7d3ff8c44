package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import sms2.SmsRepository;

/**
 * The status of one SMS changed: {"session_id":...,"msg_id":...,"status":N}.
 */
public class SmsUpdateEvent extends BaseEvent implements SmsEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("status")
    private int status;

    public String getSessionId() {
        return sessionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }

    public final void process(SmsRepository repository) {
        repository.execute(() -> repository.updateMessageStatus(msgId, sessionId, status));
    }

    @Override
    public String toString() {
        return "SmsUpdateEvent{sessionId=" + sessionId + ", msgId=" + msgId + ", status=" + status + "}";
    }
}
