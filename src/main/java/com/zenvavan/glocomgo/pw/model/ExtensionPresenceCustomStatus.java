package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * One presence status the user can pick: {"status_code":N,"status_message":...}.
 * Equal when both code and message are equal.
 */
public class ExtensionPresenceCustomStatus {

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("status_message")
    private String statusMessage;

    public ExtensionPresenceCustomStatus() {
        this(0, "");
    }

    public ExtensionPresenceCustomStatus(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage == null ? "" : statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtensionPresenceCustomStatus)) return false;
        ExtensionPresenceCustomStatus that = (ExtensionPresenceCustomStatus) o;
        return statusCode == that.statusCode && java.util.Objects.equals(statusMessage, that.statusMessage);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(statusCode, statusMessage);
    }

    @Override
    public String toString() {
        return "ExtensionPresenceCustomStatus{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
