package app.meeting;

import json.JsonField;

/** The connector's answer to createMeeting: the new meeting's id, number and join link. */
public final class CreatedMeeting extends MeetingResponsePayload {
    @JsonField("id")
    private String meetingId;
    @JsonField("number")
    private String number;
    @JsonField("name")
    private String name;
    @JsonField("join_link")
    private String joinLink;
    @JsonField("detail")
    private String detail;

    public final String getMeetingId() {
        return meetingId;
    }

    public final String getNumber() {
        return number;
    }

    public final String getName() {
        return name;
    }

    public final String getJoinLink() {
        return joinLink;
    }

    /** The server's text about the new meeting, if it sent one. */
    public final String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "CreatedMeeting(meetingId=" + meetingId + ", number=" + number + ", name=" + name + ", joinLink=" + joinLink + ")";
    }
}
