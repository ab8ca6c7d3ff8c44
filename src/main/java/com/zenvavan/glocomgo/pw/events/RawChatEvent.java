/*
 * Routes raw chat events from the server to per-type handlers and can wrap one back into JSON.
 * dispatch reads the message id and the nested raw_event object, picks a RawEventHandler from the
 * event name and runs it on the disk IO executor. toJson writes the same message_id and raw_event
 * keys under the unhandled_chat_event tag.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.google.gson.annotations.SerializedName;
public class RawChatEvent {
    @SerializedName("message_id")
    public String messageId;

    @SerializedName("raw_event")
    public JsonObject rawEvent;


    public RawChatEvent(String messageId, JsonObject rawEvent) {
        this.messageId = messageId;
        this.rawEvent = rawEvent;
    }

    public static void dispatch(JsonObject json) {
        // Both keys are required, otherwise nothing happens. raw_event must be a JSON object,
        // since getAsJsonObject throws on anything else.
        if (json.has("raw_event") && json.has("message_id")) {
            final JsonObject rawChatEvent = json.get("raw_event").getAsJsonObject();
            final String messageId = json.get("message_id").getAsString();

            // A raw event without an "event" name is dropped.
            if (!rawChatEvent.has("event")) return;
            final String eventType = rawChatEvent.get("event").getAsString();
            RawEventHandler handler;

            switch (eventType) {
                case "group_icon_updated":
                    handler = new GroupIconUpdatedEvent();
                    break;

                case "message_pinned":
                    handler = new MessagePinnedEvent();
                    break;

                case "message_unpinned":
                    handler = new MessageUnpinnedEvent();
                    break;

                case "participant_kicked":
                    handler = new ParticipantKickedEvent();
                    break;

                case "group_transformed":
                    handler = new TransformGroupEvent();
                    break;

                // Event names that match no case get no handler and are ignored.
                default:
                    handler = null;
                    break;
            }

            if (handler != null) {
                final RawEventHandler finalHandler = handler;

                // The handler runs on the disk IO executor, and its database writes happen there.
                App.getInstance().executors().diskIO().execute(
                        () -> finalHandler.handle(messageId, rawChatEvent)
                );
            }
        }
    }

    public String toJson() {
        final JsonObject json = new JsonObject();
        json.addProperty("event", "unhandled_chat_event");
        json.addProperty("message_id", messageId);
        json.add("raw_event", rawEvent);

        return App.getInstance().gson.toJson(json);
    }
}
