/*
 * Gson model of one call reported by the PBX, with setters so instances can also be built or
 * patched locally. Equality and hashing use only cdrUid, so two Calls with the same cdrUid but
 * different state or number compare equal. Hash-based collections therefore keep one entry per
 * cdrUid. getCallId returns uid, not cdrUid.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;
public class Call extends AbstractCall {

    @SerializedName("cdr_uid")
    private String cdrUid;

    @SerializedName("connectedName")
    private String connectedName;

    @SerializedName("connectedNum")
    private String connectedNumber;

    @SerializedName("ctype")
    private int callType;

    @SerializedName("number")
    private String number;

    @SerializedName("pbx_user")
    private int pbxUser;

    /**
     * Defaults to "" so that getSipCallId returns an empty string instead of null when the key is
     * absent; an explicit JSON null still sets it to null.
     */
    @SerializedName("sip_call_id")
    private String sipCallId = "";

    @SerializedName("state")
    private int state;

    @SerializedName("uid")
    private String uid;

    @SerializedName("callrecord")
    private int callRecord;

    /**
     * Starts empty like sipCallId, so isConferenceCall is false unless the JSON supplies a confid
     * value.
     */
    @SerializedName("confid")
    private String conferenceId = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Call call = (Call) o;
        // The check is null-safe, so two calls that both lack a cdrUid are equal.
        return cdrUid != null ? cdrUid.equals(call.cdrUid) : call.cdrUid == null;
    }

    public int getCallRecord() {
        return callRecord;
    }

    public int getCallType() {
        return callType;
    }

    public String getConferenceId() {
        return conferenceId;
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

    public String getUid() {
        return uid;
    }

    public String getNumber() {
        return number;
    }

    public int getState() {
        return state;
    }

    public String getCdrUid() {
        return cdrUid;
    }

    public int getPbxUser() {
        return pbxUser;
    }

    /**
     * The id the PBX events name the call by: its uid.
     */
    public String getCallId() {
        return uid;
    }

    public int getRecordingStatus() {
        // Returns the same value as getCallRecord.
        return callRecord;
    }

    /**
     * A call that joined a conference carries the conference id.
     */
    public boolean isConferenceCall() {
        // Both null and "" mean the call is not in a conference; for example, confid "" gives
        // false and confid "7" gives true.
        return conferenceId != null && !conferenceId.isEmpty();
    }

    public boolean isCallTypeTwo() {
        // Compares ctype with 2 only; every other value gives false.
        return callType == 2;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null cdrUid hashes to 0.
        return cdrUid != null ? cdrUid.hashCode() : 0;
    }

    public void setCallRecord(int callRecord) {
        this.callRecord = callRecord;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setCdrUid(String cdrUid) {
        this.cdrUid = cdrUid;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setConnectedName(String connectedName) {
        this.connectedName = connectedName;
    }

    public void setConnectedNumber(String connectedNumber) {
        this.connectedNumber = connectedNumber;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPbxUser(int pbxUser) {
        this.pbxUser = pbxUser;
    }

    public void setSipCallId(String sipCallId) {
        this.sipCallId = sipCallId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Call{" +
                "callRecord=" + callRecord +
                ", cdrUid='" + cdrUid + '\'' +
                ", connectedName='" + connectedName + '\'' +
                ", connectedNumber='" + connectedNumber + '\'' +
                ", callType=" + callType +
                ", number='" + number + '\'' +
                ", pbxUser=" + pbxUser +
                ", sipCallId='" + sipCallId + '\'' +
                ", state=" + state +
                ", uid='" + uid + '\'' +
                ", conferenceId='" + conferenceId + '\'' +
                '}';
    }
}
