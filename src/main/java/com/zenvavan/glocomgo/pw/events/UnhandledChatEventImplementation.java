package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;

/**
 * Handles one raw chat event kind. UnhandledChatEvent.tryToParse calls it on the chat executor.
 */
public interface UnhandledChatEventImplementation
{
    void handleWhenImplemented(String messageId, JsonObject rawEvent);
}
