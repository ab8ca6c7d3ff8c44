package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import sms2.SmsRepository;

/**
 * An SMS the user sent was stored by the server: {"session_id":...,"msg_id":...,"timestamp":N}.
 * The message is marked sent (status 1, the grey tick of SmsMessageAdapter). The new stack also
 * takes "event_sms_sent" as this event; it carries no msg_id and marks nothing.
 */
public class SmsSendEvent extends BaseEvent implements SmsEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public final void process(SmsRepository repository) {
        if (msgId != null) repository.execute(() -> repository.updateMessageStatus(msgId, sessionId, 1));
    }

    @Override
    public String toString() {
        return "SmsSendEvent{sessionId=" + sessionId + ", msgId=" + msgId + ", timestamp=" + timestamp + "}";
    }
}
