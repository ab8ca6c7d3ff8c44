package com.zenvavan.glocomgo.pw.events;


/**
 * The settings of the user changed on the PBX and are to be fetched again.
 */
public class SettingsReloadEvent extends BaseEvent {

    @Override
    public String toString() {
        return "SettingsReloadEvent{}";
    }
}
