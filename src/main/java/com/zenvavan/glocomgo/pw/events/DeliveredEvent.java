package com.zenvavan.glocomgo.pw.events;


/**
 * One message was delivered: {"session_id":...,"msg_id":...}.
 */
public class DeliveredEvent extends ChatDeliveredEvent {
}
