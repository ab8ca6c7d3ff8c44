package com.zenvavan.glocomgo.pw.events;

/**
 * Model for pbx reload event.
 */
public class PBXReloadEvent {

    /**
     * Carries no data; the event type alone signals the reload.
     */
    public PBXReloadEvent() {
    }

    @Override
    public String toString() {
        return "PBXReloadEvent{}";
    }

}
