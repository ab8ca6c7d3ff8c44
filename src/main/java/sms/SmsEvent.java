package sms;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.PwResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.media2.SmsAckEvent;
import sms.events.RawFetchedSmsEvent;

/**
 * Answer to "cmd_get_sms" of the old SMS stack: the SMS events the server still holds for this
 * user, {"messages":[{"id":N,"data":"<event json>"}, ...]}. Each is kept by the server until the
 * app acknowledges it ("cmd_sms_ack").
 */
public final class SmsEvent extends PwResponse {

    @SerializedName("messages")
    private List<RawFetchedSmsEvent> messages;

    public List<RawFetchedSmsEvent> getMessages() {
        return messages == null ? new ArrayList<>() : messages;
    }

    public boolean hasNewMessages() {
        return messages != null && !messages.isEmpty();
    }

    /**
     * Processes every fetched event into the SMS store (a database write: not on the main
     * thread), then acknowledges the ones that were handled, so the server drops them. Events that
     * failed stay with the server and come again with the next fetch.
     */
    public void consume() {
        ArrayList<Integer> handled = new ArrayList<>();
        for (RawFetchedSmsEvent event : getMessages()) {
            if (event.processEvent()) {
                handled.add(event.getId());
            }
        }
        if (!handled.isEmpty()) {
            EventBus.getDefault().post(new SmsAckEvent(handled, null));
        }
    }
}
