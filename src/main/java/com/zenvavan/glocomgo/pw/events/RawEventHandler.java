package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
/**
 * Handles a {@link RawChatEvent}.
 */
public interface RawEventHandler {
    /**
     * Called by RawChatEvent.dispatch on a background executor with the message id and the raw
     * event object.
     */
    void handle(String messageId, JsonObject rawEvent);
}
