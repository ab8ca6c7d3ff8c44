package com.zenvavan.glocomgo.pw.events;


/**
 * A chat session was created (same fields as SessionCreatedEvent).
 */
public class ChatSessionCreatedEvent extends SessionCreatedEvent {

    public ChatSessionCreatedEvent(String remote, String sessionId) {
        super(remote, sessionId);
    }
}
