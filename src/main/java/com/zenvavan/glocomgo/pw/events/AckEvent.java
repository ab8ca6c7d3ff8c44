package com.zenvavan.glocomgo.pw.events;

import app.media2.SmsAckEvent;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * The server asks for an acknowledgement of processed SMS events:
 * {"event_ids":[...],"message_ids":[...]}.
 */
public class AckEvent extends BaseEvent {

    @SerializedName("event_ids")
    private ArrayList<Integer> eventIds = new ArrayList<>();

    @SerializedName("message_ids")
    private ArrayList<Integer> messageIds;

    public ArrayList<Integer> getEventIds() {
        return eventIds;
    }

    public ArrayList<Integer> getMessageIds() {
        return messageIds;
    }

    /**
     * Hands the ids to PwService, which sends "cmd_sms_ack".
     */
    public final void process() {
        EventBus.getDefault().post(new SmsAckEvent(eventIds, messageIds));
    }

    @Override
    public String toString() {
        return "AckEvent{eventIds=" + eventIds + ", messageIds=" + messageIds + "}";
    }
}
