/*
 * Decodes a do-not-disturb change for one extension.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
public class DndEvent extends BaseEvent {

    @SerializedName("dnd")
    private String dnd;

    @SerializedName("extension")
    private String extension;

    public String getExtension() {
        return extension;
    }

    public boolean isEnabled() {
        // Matches "on" case-insensitively, so "ON" and "On" also enable it; null or any other text
        // means disabled.
        return ( dnd != null && dnd.equalsIgnoreCase("on") );
    }

}
