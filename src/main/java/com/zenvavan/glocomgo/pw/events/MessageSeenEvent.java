package com.zenvavan.glocomgo.pw.events;


/**
 * "chat_event_seen": the remote side read a session up to a message.
 */
public class MessageSeenEvent extends ChatSeenEvent {
}
