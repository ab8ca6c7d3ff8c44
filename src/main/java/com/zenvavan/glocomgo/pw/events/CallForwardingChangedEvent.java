package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Call forwarding of an extension: {"extension":"101","status":"on"|"off"}.
 */
public class CallForwardingChangedEvent extends BaseEvent {

    @SerializedName("extension")
    private String extension;

    @SerializedName("status")
    private String status;

    public String getExtension() {
        return extension;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only "on" counts as enabled.
     */
    public boolean isEnabled() {
        return "on".equals(status);
    }

    @Override
    public String toString() {
        return "CallForwardingChangedEvent{extension=" + extension + ", status=" + status + "}";
    }
}
