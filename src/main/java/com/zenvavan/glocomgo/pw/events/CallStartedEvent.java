package com.zenvavan.glocomgo.pw.events;


/**
 * "event_call_started": a call of an extension started.
 */
public class CallStartedEvent extends CallEvent {
}
