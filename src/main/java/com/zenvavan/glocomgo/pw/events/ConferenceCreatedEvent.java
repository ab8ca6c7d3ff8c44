package com.zenvavan.glocomgo.pw.events;


/**
 * A conference started (same fields as ConferenceEvent).
 */
public class ConferenceCreatedEvent extends ConferenceEvent {
}
