package com.zenvavan.glocomgo.pw.events;


/**
 * A session was unpinned: {"session_id":...}.
 */
public class SessionUnpinEvent extends SessionPinEvent {
}
