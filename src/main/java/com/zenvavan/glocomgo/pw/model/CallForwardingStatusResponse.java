package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to "cmd_get_call_forwarding": {"on":0|1,"number":...} besides the common fields.
 */
public class CallForwardingStatusResponse extends PwResponse {

    @SerializedName("on")
    private int on;

    @SerializedName("number")
    private String number;

    public String getNumber() {
        return number;
    }

    public boolean isEnabled() {
        return on == 1;
    }

    @Override
    public String toString() {
        return "CallForwardingStatusResponse{on=" + on + ", number=" + number + "}";
    }
}
