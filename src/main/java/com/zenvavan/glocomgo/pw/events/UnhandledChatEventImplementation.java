package com.zenvavan.glocomgo.pw.events;

/**
 * Handles one raw chat event kind. UnhandledChatEvent.tryToParse calls it on the chat executor;
 * it is the same handler RawChatEvent.dispatch calls.
 */
public interface UnhandledChatEventImplementation extends RawEventHandler
{
}
