package com.zenvavan.glocomgo.pw.events;


/**
 * "reload": the PBX settings changed and are to be fetched again.
 */
public class ReloadEvent extends BaseEvent {

    @Override
    public String toString() {
        return "ReloadEvent{}";
    }
}
