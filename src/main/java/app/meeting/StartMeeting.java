/*
 * Extends MeetingResponsePayload with a meeting id, a utc_started_at_time string and a boxed
 * status, and keeps the inherited error_code and message. equals, hashCode and toString cover only
 * these three fields, so two replies that differ only in message compare equal. Callers classify
 * the reply through the inherited buildResponse or getErrorMessage.
 */
package app.meeting;

import json.JsonField;

import kotlin.jvm.internal.Intrinsics;
public final class StartMeeting extends MeetingResponsePayload {

    @JsonField("id")
    private String meetingId;
    @JsonField("utc_started_at_time")
    private String utcStartTime;
    /**
     * Boxed, so a missing status stays null and hashCode adds 0 for it.
     */
    @JsonField("status")
    private Integer status;

    public final String getMeetingId() {
        return this.meetingId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof StartMeeting) == false)
            return false;
        StartMeeting startMeeting = (StartMeeting) other;
        if (!Intrinsics.areEqual(this.meetingId, startMeeting.meetingId))
            return false;
        if (!Intrinsics.areEqual(this.utcStartTime, startMeeting.utcStartTime))
            return false;
        if (!Intrinsics.areEqual(this.status, startMeeting.status))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = (this.meetingId == null ? 0 : this.meetingId.hashCode());
        result = result * 31 + (this.utcStartTime == null ? 0 : this.utcStartTime.hashCode());
        result = result * 31 + (this.status == null ? 0 : this.status.hashCode());

        return result;
    }

    @Override
    public String toString() {
        return "StartMeeting(meetingId=" + this.meetingId + ", utcStartTime=" + this.utcStartTime + ", status=" + this.status + ")";
    }

}
