package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Caller id blocking of an extension: {"extension":"101","status":"on"|"off"}.
 */
public class CallerIdBlockEvent extends BaseEvent {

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
     * Only "on" counts as blocked.
     */
    public boolean isBlocked() {
        return "on".equals(status);
    }

    @Override
    public String toString() {
        return "CallerIdBlockEvent{extension=" + extension + ", status=" + status + "}";
    }
}
