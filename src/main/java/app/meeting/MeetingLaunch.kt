package app.meeting

import androidx.fragment.app.Fragment
import app.groupicon.DateFormatter
import app.groupicon.Logger
import app.meeting2.JoinMeetingBottomSheet
import app.meetingconnector.MeetingApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import meeting.RequestParticipantPayload
import meetingutils.MeetingLinkWithIntent

// Meeting helpers that need the meeting screens or the connector: the join-by-number sheet and an
// instant meeting started from a chat.

private const val TAG = "MeetingUtils"
private const val INSTANT_MEETING = 2
private const val INSTANT_MEETING_MINUTES = 60

/** Shows the sheet that joins a meeting by its number over the fragment. */
fun MeetingUtils.showDialog(fragment: Fragment) {
    JoinMeetingBottomSheet.newInstance().show(fragment.childFragmentManager, "JoinMeetingBottomSheet")
}

/**
 * Creates an instant meeting (starting now, for 60 minutes) hosted by the user's extension with
 * the participants, and returns the intent that joins it by its link; the intent is null when the
 * connector refused or did not answer. Blocks: call it off the main thread.
 */
fun MeetingUtils.createMeetingLaunchResult(
    timeUtils: DateFormatter,
    tenantCode: String?,
    participants: List<RequestParticipantPayload>,
    meetingApi: MeetingApi,
    profileName: String,
    profileEmail: String?,
    extension: String,
    isPublic: Boolean
): MeetingLinkWithIntent {
    val utc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val created = try {
        runBlocking {
            // Positional, in the order of the connector's payload: name, tenant, pin, host
            // extension, alias, type, is_public, participants, description, duration,
            // recurrence, end, start (UTC), the start's time zone.
            meetingApi.createMeeting(
                profileName, tenantCode?.toIntOrNull(), "", extension, "", INSTANT_MEETING,
                if (isPublic) 1 else 0, participants, "", INSTANT_MEETING_MINUTES, "", "",
                utc.format(Date()), TimeZone.getDefault().id
            )
        }
    } catch (e: Exception) {
        Logger.error(TAG, "Instant meeting not created", e)
        null
    }
    Logger.debug(TAG, "createMeetingLaunchResult: $created (${timeUtils.formatDuration(INSTANT_MEETING_MINUTES)})")
    val link = created?.joinLink ?: return MeetingLinkWithIntent(null, null)
    return MeetingLinkWithIntent(buildJoinIntent(link, profileName, profileEmail ?: ""), link)
}
