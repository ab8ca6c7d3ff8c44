package com.zenvavan.glocomgo.pw.events;

/**
 * "sms_event_message_received": an SMS came in (PwService hands it on as an SmsDeliveryEvent).
 */
public class SmsMessageReceivedEvent extends SmsDeliveryEvent {
}
