package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.Call;

/**
 * A call of an extension started, connected or finished:
 * {"event":"event_call_connected","extension":"101","call":{Call}}.
 */
public class CallEvent extends BaseEvent {

    @SerializedName("extension")
    private String extension;

    @SerializedName("call")
    private Call call;

    public String getExtensionKey() {
        return extension;
    }

    public String getExtension() {
        return extension;
    }

    public Call getCall() {
        return call;
    }

    /**
     * The uid of the call, or null without a call.
     */
    public String getCallId() {
        return call == null ? null : call.getUid();
    }

    @Override
    public String toString() {
        return "CallEvent{extension=" + extension + ", call=" + call + "}";
    }
}
