package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * "event_async_req_status": progress of a request the PBX carries out in the background
 * (a call, starting a conference, adding someone into a call):
 * {"type":"event","event":"event_async_req_status","action":"add_into_call","status_code":1,"message":...,
 *  "conf_number":...,"participant_number":...,"participant_status":N,"participant_status_text":...}.
 */
public class AsyncRequestStatus {

    @SerializedName("event")
    private String type;

    @SerializedName("action")
    private String action;

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("message")
    private String message;

    @SerializedName("conf_number")
    private String conferenceNumber;

    @SerializedName("participant_number")
    private String participantNumber;

    @SerializedName("participant_status")
    private int participantStatus;

    @SerializedName("participant_status_text")
    private String participantStatusText;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public String getParticipantNumber() {
        return participantNumber;
    }

    public int getParticipantStatus() {
        return participantStatus;
    }

    public String getParticipantStatusText() {
        return participantStatusText;
    }

    @Override
    public String toString() {
        return "AsyncRequestStatus{type=" + type + ", action=" + action + ", statusCode=" + statusCode + ", message=" + message + ", conferenceNumber=" + conferenceNumber + ", participantNumber=" + participantNumber + ", participantStatus=" + participantStatus + ", participantStatusText=" + participantStatusText + "}";
    }
}
