package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Common fields of a PBX server event line: {"type":"event","event":NAME, ...}; events that
 * answer a request may also carry "success" and "error_code".
 */
public abstract class BaseEvent {

    @SerializedName("type")
    private String type;

    @SerializedName("event")
    private String event;

    @SerializedName("success")
    private int success;

    @SerializedName("error_code")
    private int errorCode;

    public String getType() {
        return type;
    }

    public String getEventName() {
        return event;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Only success 1 counts.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    @Override
    public String toString() {
        return "BaseEvent{type=" + type + ", event=" + event + ", success=" + success + ", errorCode=" + errorCode + "}";
    }
}
