package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * Recording state of a call: {"call_id":...,"state":N}.
 */
public class CallStateEvent extends BaseEvent {

    @SerializedName("call_id")
    private String callId;

    @SerializedName("state")
    private int state;

    public String getCallId() {
        return callId;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "CallStateEvent{callId=" + callId + ", state=" + state + "}";
    }
}
