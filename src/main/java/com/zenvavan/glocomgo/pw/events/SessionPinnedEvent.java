package com.zenvavan.glocomgo.pw.events;


/**
 * "chat_event_session_pinned": a session was pinned.
 */
public class SessionPinnedEvent extends SessionPinEvent {
}
