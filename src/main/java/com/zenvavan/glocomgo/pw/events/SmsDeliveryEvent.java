package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import sms2.SmsRepository;

/**
 * SMS of a session were delivered: {"session_id":...,"msg_ids":[...]}.
 */
public class SmsDeliveryEvent extends BaseEvent implements SmsEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("msg_ids")
    private List<String> msgIds = new ArrayList<>();

    public String getSessionId() {
        return sessionId;
    }

    public List<String> getMsgIds() {
        return msgIds;
    }

    /**
     * Each message gets the delivered status (3).
     */
    public final void process(SmsRepository repository) {
        repository.execute(() -> {
            for (String msgId : msgIds) {
                repository.updateMessageStatus(msgId, sessionId, STATUS_DELIVERED);
            }
        });
    }

    public static final int STATUS_DELIVERED = 3;

    @Override
    public String toString() {
        return "SmsDeliveryEvent{sessionId=" + sessionId + ", msgIds=" + msgIds + "}";
    }
}
