package sms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.PwResponse;

import org.greenrobot.eventbus.EventBus;

import app.media2.SmsAckEvent;
import sms.events.RawFetchedSmsEvent;

/**
 * The answer to "cmd_get_sms" of the old SMS stack: the SMS events (received, sent, delivered,
 * failed) the server still holds for this extension. Consuming them applies each one to the
 * database and acknowledges it, so the server drops it.
 */
public class SmsEvent extends PwResponse {

    @SerializedName("messages")
    private JsonArray messages;

    /** True when the fetch succeeded and returned at least one event. */
    public boolean hasNewMessages() {
        return isSuccess() && messages != null && messages.size() > 0;
    }

    /**
     * Applies every event and acknowledges it ("cmd_sms_ack" through PwService). An event that
     * isn't an object or has no event_id is skipped and stays on the server.
     */
    public void consume() {
        if (messages == null) {
            return;
        }
        for (JsonElement element : messages) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject event = element.getAsJsonObject();
            JsonElement id = event.get("event_id");
            if (id == null || id.isJsonNull()) {
                continue;
            }
            new RawFetchedSmsEvent(id.getAsInt(), event.toString()).processEvent();
            EventBus.getDefault().post(new SmsAckEvent(id.getAsInt()));
        }
    }
}
