package com.zenvavan.glocomgo.pw.events;


/**
 * "event_missed_calls_count": the number of missed calls changed.
 */
public class MissedCallsCountEvent extends MissedCallCountEvent {
}
