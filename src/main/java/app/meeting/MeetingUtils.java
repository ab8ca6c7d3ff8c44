package app.meeting;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the links that open a meeting in the browser or the meeting app: the meeting's join
 * link with the user's name and e-mail, so the meeting screen knows who joins.
 */
public final class MeetingUtils {

    public Uri buildMeetingUri(String joinLink, String profileName, String profileEmail) {
        Uri.Builder builder = Uri.parse(joinLink).buildUpon();
        if (profileName != null && !profileName.isEmpty()) {
            builder.appendQueryParameter("name", profileName);
        }
        if (profileEmail != null && !profileEmail.isEmpty()) {
            builder.appendQueryParameter("email", profileEmail);
        }
        return builder.build();
    }

    /** Opens the meeting of the join link, as the user, in whatever app handles the link. */
    public Intent buildJoinIntent(String meetingJoinLink, String userName, String userEmail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, buildMeetingUri(meetingJoinLink, userName, userEmail));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
