/*
 * Wraps a chat event as a message id plus the raw event JSON, and routes some raw events to
 * handlers. getEventJsonString stores the pair under the event name unhandled_chat_event.
 * tryToParse reads such metadata back, picks a handler by the raw event's "event" name and runs it
 * on the chat executor.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UnhandledChatEvent
{
    @SerializedName("message_id")
    public String messageId;

    @SerializedName("raw_event")
    public JsonObject rawEvent;

    public UnhandledChatEvent(String messageId, JsonObject rawEvent)
    {
        this.messageId = messageId;
        this.rawEvent = rawEvent;
    }

    public String getEventJsonString()
    {
        JsonObject jObj = new JsonObject();
        jObj.addProperty("event", "unhandled_chat_event");
        jObj.addProperty("message_id", messageId);
        jObj.add("raw_event", rawEvent);
        return App.getInstance().gson.toJson(jObj);
    }

    /**
     * Does nothing unless both raw_event and message_id are present and raw_event has an event
     * name. Names other than the three in the switch get no handler and are dropped.
     */
    public static void tryToParse(JsonObject metadataJson)
    {
        if (metadataJson.has("raw_event") && metadataJson.has("message_id"))
        {
            JsonObject rawEvent = metadataJson.get("raw_event").getAsJsonObject();
            String messageId = metadataJson.get("message_id").getAsString();

            if (!rawEvent.has("event"))
            {
                return;
            }

            String eventName = rawEvent.get("event").getAsString();
            UnhandledChatEventImplementation impl = null;

            switch (eventName)
            {
                case "participant_kicked":
                    impl = new ParticipantKickedEvent();
                    break;
                case "message_pinned":
                    impl = new MessagePinnedEvent();
                    break;
                case "message_unpinned":
                    impl = new MessageUnpinnedEvent();
                    break;
            }

            final UnhandledChatEventImplementation handler = impl;
            if (handler != null)
            {
                // The handler runs later on the chat executor, so tryToParse returns before the
                // event is handled and the caller's thread does none of the work.
                App.getInstance().executors().chatExecutor().execute(() ->
                    handler.handle(messageId, rawEvent));
            }
        }
    }
}
