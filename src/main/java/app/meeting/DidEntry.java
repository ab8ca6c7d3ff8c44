package app.meeting;

import json.JsonField;

/** One dial-in number (DID) of a meeting. */
public final class DidEntry extends MeetingResponsePayload {
    @JsonField("number")
    private String number;

    public final String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "DidEntry(number=" + number + ")";
    }
}
