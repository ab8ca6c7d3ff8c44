package com.zenvavan.glocomgo.pw.events;


/**
 * "event_call_record_status": the recording state of a call changed.
 */
public class CallRecordStatusEvent extends CallStateEvent {
}
