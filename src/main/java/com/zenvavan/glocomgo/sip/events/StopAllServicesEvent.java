package com.zenvavan.glocomgo.sip.events;

/**
 * Posted when the user quits the app or is signed out: every screen listening finishes.
 */
public class StopAllServicesEvent {
}
