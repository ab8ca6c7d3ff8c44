package app.meeting;

import json.JsonField;

/**
 * The meeting connector's settings for the user (getSettings): whether meetings are enabled,
 * whether the meeting module is active for the account, and whether SMS is hidden. A field the
 * server leaves out stays null.
 */
public final class Settings extends MeetingResponsePayload {
    @JsonField("enabled")
    private Boolean enabled;
    @JsonField("meeting_active")
    private Boolean meetingActive;
    @JsonField("sms_hidden")
    private boolean smsHidden;

    public final boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public final Boolean getMeetingActive() {
        return meetingActive;
    }

    public final boolean getSmsHidden() {
        return smsHidden;
    }

    @Override
    public String toString() {
        return "Settings(enabled=" + enabled + ", meetingActive=" + meetingActive + ", smsHidden=" + smsHidden + ")";
    }
}
