package com.zenvavan.glocomgo.pw.events;


/**
 * "event_call_finished": a call of an extension ended.
 */
public class CallFinishedEvent extends CallEvent {
}
