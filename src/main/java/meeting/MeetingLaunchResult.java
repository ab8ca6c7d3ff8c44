package meeting;

import android.content.Intent;

/**
 * The outcome of starting a meeting from a chat: the intent that opens the meeting's join link
 * (null when the meeting could not be created) and the link to share in the chat.
 */
public class MeetingLaunchResult {
    private final Intent intent;
    private final String meetingLink;

    public MeetingLaunchResult(Intent intent, String meetingLink) {
        this.intent = intent;
        this.meetingLink = meetingLink;
    }

    public final Intent getIntent() {
        return intent;
    }

    public final String getMeetingLink() {
        return meetingLink;
    }

    @Override
    public String toString() {
        return "MeetingLaunchResult(intent=" + intent + ", meetingLink=" + meetingLink + ")";
    }
}
