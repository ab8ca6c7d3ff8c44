/*
 * Holds one fetched SMS record: an integer id and its JSON text, which Gson maps from the "id" and
 * "data" keys. The text is turned into a typed PwEvent on demand. processEvent stores its parse
 * result in the event field, which getEvent returns, so getEvent is null until processEvent has
 * recognised a type. Equality and hashing use only the id and the raw text, never the parsed
 * event, so two records compare equal whether or not either has been processed.
 */
package sms.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.PwEvent;
import com.zenvavan.glocomgo.pw.events.SmsDeliveredEventOld;
import com.zenvavan.glocomgo.pw.events.SmsFailedEventOld;
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent;
import com.zenvavan.glocomgo.pw.events.SmsSentEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class RawFetchedSmsEvent {

    /**
     * Holds the last parse result. An unknown event type overwrites it with null, while a null
     * rawEvent leaves it unchanged.
     */
    private PwEvent event;
    @SerializedName("id")
    private final int eventId;
    @SerializedName("data")
    private final String rawEvent;

    public RawFetchedSmsEvent(int eventId, String rawEvent) {
        this.eventId = eventId;
        this.rawEvent = rawEvent;
    }

    /**
     * Gives id 0 and no payload; processEvent returns false for such an object while rawEvent
     * stays null.
     */
    public RawFetchedSmsEvent() {
        this(0, null);
    }

    /**
     * Parses in two passes. The first reads only the "event" field to pick a class, then the whole
     * payload is parsed into that class. Returns true only when a known type was parsed and its
     * isDelivered() returned true. Malformed JSON gives false. Each call re-parses and re-runs
     * isDelivered().
     */
    public boolean processEvent() {
        try {
            if (rawEvent != null) {
                JsonElement eventTypeElement = App.getInstance().gson.fromJson(rawEvent, JsonObject.class).get("event");
                String eventType = eventTypeElement != null ? eventTypeElement.getAsString() : null;
                PwEvent parsedEvent = null;
                // A missing "event" key, or a value outside the four cases, leaves parsedEvent
                // null, so processEvent returns false.
                if (eventType != null) {
                    switch (eventType) {
                        case "event_sms_received":
                            parsedEvent = App.getInstance().gson.fromJson(rawEvent, SmsReceivedEvent.class);
                            break;
                        case "event_sms_sent":
                            parsedEvent = App.getInstance().gson.fromJson(rawEvent, SmsSentEvent.class);
                            break;
                        case "event_sms_delivered":
                            parsedEvent = App.getInstance().gson.fromJson(rawEvent, SmsDeliveredEventOld.class);
                            break;
                        case "event_sms_failed":
                            parsedEvent = App.getInstance().gson.fromJson(rawEvent, SmsFailedEventOld.class);
                            break;
                        default:
                            break;
                    }
                }
                event = parsedEvent;
            }
            return event != null && event.isDelivered();
        } catch (JsonSyntaxException ignored) {
            return false;
        }
    }

    public PwEvent getEvent() {
        return event;
    }

    public int getId() {
        return eventId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawFetchedSmsEvent)) {
            return false;
        }
        RawFetchedSmsEvent that = (RawFetchedSmsEvent) other;
        return eventId == that.eventId && Objects.equals(rawEvent, that.rawEvent);
    }

    @Override
    public int hashCode() {
        // Combines id and text with factor 31; for example, id 2 with null text hashes to 62.
        // Equal objects get equal hashes because both this method and equals use only id and
        // rawEvent.
        return eventId * 31 + (rawEvent == null ? 0 : rawEvent.hashCode());
    }

    @Override
    public String toString() {
        return "RawFetchedSMSEvent(id=" + eventId + ", rawEvent=" + rawEvent + ")";
    }
}
