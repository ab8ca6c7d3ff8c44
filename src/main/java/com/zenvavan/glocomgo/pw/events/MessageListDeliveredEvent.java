package com.zenvavan.glocomgo.pw.events;


/**
 * "chat_event_list_delivered": several messages of a session were delivered.
 */
public class MessageListDeliveredEvent extends ChatListDeliveredEvent {
}
