package app.meeting;

import json.JsonField;

/** The connector's answer to endMeeting. */
public final class EndedMeeting extends MeetingResponsePayload {
    @JsonField("id")
    private String id;
    @JsonField("status")
    private String status;

    public final String getId() {
        return id;
    }

    public final String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "EndedMeeting(id=" + id + ", status=" + status + ")";
    }
}
