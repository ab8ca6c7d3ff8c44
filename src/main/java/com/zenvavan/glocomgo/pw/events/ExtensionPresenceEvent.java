/*
 * Wraps a single ExtensionPresence as an event so the new presence can be delivered, along with
 * whatever BaseEvent carries.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.pw.model.ExtensionPresence;
import com.google.gson.annotations.SerializedName;

public class ExtensionPresenceEvent extends BaseEvent {

    /**
     * The presence arrives under the JSON key "info", not "newPresence".
     */
    @SerializedName("info")
    private ExtensionPresence newPresence;

    public ExtensionPresenceEvent(ExtensionPresence newPresence) {
        this.newPresence = newPresence;
    }

    public ExtensionPresence getNewPresence() {
        return newPresence;
    }

    public void setNewPresence(ExtensionPresence newPresence) {
        this.newPresence = newPresence;
    }
}
