package com.zenvavan.glocomgo.pw.events;


/**
 * "chat_event_delivered": one message was delivered.
 */
public class MessageDeliveredEvent extends DeliveredEvent {
}
