package meetingutils;

import android.content.Intent;

import meeting.MeetingLaunchResult;

/**
 * A meeting started from a chat as the chat screens take it: the intent that joins the meeting
 * (null when it could not be created) and the link to share in the chat. The same result as
 * {@link MeetingLaunchResult}, which MeetingUtils.createMeetingLaunchResult returns as this type.
 */
public class MeetingLinkWithIntent extends MeetingLaunchResult {

    public MeetingLinkWithIntent(Intent intent, String meetingLink) {
        super(intent, meetingLink);
    }
}
