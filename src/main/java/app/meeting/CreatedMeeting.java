package app.meeting;

import json.JsonField;

/** The connector's answer to createMeeting: the new meeting's id, number and join link. */
public final class CreatedMeeting extends MeetingResponsePayload {
    @JsonField("id")
    private String id;
    @JsonField("number")
    private String number;
    @JsonField("name")
    private String name;
    @JsonField("join_link")
    private String joinLink;

    public final String getId() {
        return id;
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

    @Override
    public String toString() {
        return "CreatedMeeting(id=" + id + ", number=" + number + ", name=" + name + ", joinLink=" + joinLink + ")";
    }
}
