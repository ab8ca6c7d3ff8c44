package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
/**
 * An event from Server that a user's (extension's) phone has become online
 * or offline
 */
public class ExtensionStatusEvent extends BaseEvent {

    @SerializedName("extension")
    private String extension;

    @SerializedName("status")
    private String status;

    public ExtensionStatusEvent() {
    }

    public String getExtension() {
        return extension;
    }

    public boolean isOn() {
        // Case-insensitive; null or any value other than "on" counts as offline.
        return status != null && status.equalsIgnoreCase("on");
    }
}
