package com.zenvavan.glocomgo.pw.events;


/**
 * A call update under the names the call screen reads.
 */
public class CallUpdatedEvent extends CallUpdateEvent {

    public String getConnectedNum() {
        return getConnectedNumber();
    }

    public String getConfId() {
        return getConferenceId();
    }
}
