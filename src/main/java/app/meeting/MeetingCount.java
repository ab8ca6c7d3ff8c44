package app.meeting;

import json.JsonField;

/** How many meetings a request changed (the answer to deleteMeeting). */
public final class MeetingCount extends MeetingResponsePayload {
    @JsonField("count")
    private int count;

    public final int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "MeetingCount(count=" + count + ")";
    }
}
