package com.zenvavan.glocomgo.pw.events;


/**
 * "chat_event_msg_sent": the server stored a message the user sent.
 */
public class MessageSentEvent extends ChatSentEvent {
}
