package com.zenvavan.glocomgo.pw.events;


/**
 * A seen mark of a session changed.
 */
public class SeenUpdateEvent extends ChatSeenEvent {
}
