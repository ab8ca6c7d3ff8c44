package com.zenvavan.glocomgo.sip.events;

/**
 * Posted on the event bus when SIP over mobile data is turned off while on mobile data: the SIP
 * account has been removed and the SIP service should stop.
 */
public class QuitSipServiceEvent {
}
