package com.zenvavan.glocomgo.pw.events;


/**
 * "sms_event_message_status_change": the status of one SMS changed.
 */
public class SmsStatusChangeEvent extends SmsStatusEvent {
}
