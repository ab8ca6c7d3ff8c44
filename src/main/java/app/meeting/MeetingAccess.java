package app.meeting;

import json.JsonField;

/** The connector's answer to getMeetingByNumber: the meeting found by its number and pin, with its join link. */
public final class MeetingAccess extends MeetingResponsePayload {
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
        return "MeetingAccess(id=" + id + ", number=" + number + ", name=" + name + ", joinLink=" + joinLink + ")";
    }
}
