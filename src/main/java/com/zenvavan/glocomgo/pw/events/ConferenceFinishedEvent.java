package com.zenvavan.glocomgo.pw.events;


/**
 * "event_conf_finished": a conference ended.
 */
public class ConferenceFinishedEvent extends ConferenceEndedEvent {
}
