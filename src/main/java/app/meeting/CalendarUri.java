package app.meeting;

import json.JsonField;

/** The address of the user's meetings calendar (webcal), answered to getCalendarUri. */
public final class CalendarUri extends MeetingResponsePayload {
    @JsonField("uri")
    private String url;

    public final String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "CalendarUri(url=" + url + ")";
    }
}
