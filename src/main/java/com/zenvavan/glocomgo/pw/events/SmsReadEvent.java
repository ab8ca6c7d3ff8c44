package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import sms2.SmsRepository;

/**
 * An SMS conversation was read on another device: {"session_id":...,"timestamp":N}.
 */
public class SmsReadEvent extends BaseEvent implements SmsEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public final void process(SmsRepository repository) {
        repository.execute(() -> repository.markSessionRead(sessionId, timestamp));
    }

    @Override
    public String toString() {
        return "SmsReadEvent{sessionId=" + sessionId + ", timestamp=" + timestamp + "}";
    }
}
