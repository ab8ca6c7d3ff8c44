package com.zenvavan.glocomgo.pw.events;


/**
 * "sms_event_messages_seen": an SMS conversation was read up to a time.
 */
public class SmsMessagesSeenEvent extends SmsThreadUpdateEvent {
}
