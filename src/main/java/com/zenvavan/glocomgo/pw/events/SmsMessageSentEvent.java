package com.zenvavan.glocomgo.pw.events;


/**
 * "sms_event_message_sent": an SMS the user sent was stored by the server.
 */
public class SmsMessageSentEvent extends SmsSendEvent {
}
