package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * "event_call_updated": the new state of one call,
 * {"event":"event_call_updated","extension":"101","uid":...,"number":...,"state":N,"ctype":N,...}.
 */
public class CallUpdateEvent extends BaseEvent {

    @SerializedName("extension")
    private String callKey;

    @SerializedName("uid")
    private String uid;

    @SerializedName("number")
    private String number;

    @SerializedName("state")
    private int state;

    @SerializedName("ctype")
    private int callType;

    @SerializedName("connectedName")
    private String connectedName;

    @SerializedName("connectedNum")
    private String connectedNumber;

    @SerializedName("sip_call_id")
    private String sipCallId;

    @SerializedName("callrecord")
    private int callRecord;

    @SerializedName("confid")
    private String conferenceId;

    @SerializedName("message")
    private String message;

    public String getCallKey() {
        return callKey;
    }

    public String getUid() {
        return uid;
    }

    public String getCallId() {
        return uid;
    }

    public String getNumber() {
        return number;
    }

    public int getState() {
        return state;
    }

    public int getCallType() {
        return callType;
    }

    public String getConnectedName() {
        return connectedName;
    }

    public String getConnectedNumber() {
        return connectedNumber;
    }

    public String getSipCallId() {
        return sipCallId;
    }

    public int getCallRecord() {
        return callRecord;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CallUpdateEvent{callKey=" + callKey + ", uid=" + uid + ", number=" + number + ", state=" + state + ", callType=" + callType + ", connectedName=" + connectedName + ", connectedNumber=" + connectedNumber + ", sipCallId=" + sipCallId + ", callRecord=" + callRecord + ", conferenceId=" + conferenceId + ", message=" + message + "}";
    }
}
