package com.zenvavan.glocomgo.pw.events;

/**
 * Marks the events of the SMS service ("sms_event_*"), which PwService hands to the SMS code.
 */
public interface SmsEvent {
}
