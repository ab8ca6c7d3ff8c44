package app.meeting

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.groupicon.DateFormatter2
import app.groupicon.Logger
import app.meeting2.JoinMeetingBottomSheet
import app.renlevia.MeetingApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import meeting.MeetingLaunchResult
import meeting.RequestParticipantPayload

/**
 * Meeting helpers shared by the screens: the join link of a meeting with the user's name and
 * e-mail (opened with ACTION_VIEW), the join-by-number sheet, and an instant meeting started from
 * a chat.
 */
class MeetingUtils {

    /** The join link with the user's display name and e-mail as query parameters. */
    fun buildMeetingUri(joinLink: String, profileName: String, profileEmail: String): Uri =
        Uri.parse(joinLink).buildUpon()
            .appendQueryParameter("name", profileName)
            .appendQueryParameter("email", profileEmail)
            .build()

    /** Opens the meeting's join link (the browser or the meeting app). */
    fun buildJoinIntent(joinLink: String, profileName: String, profileEmail: String): Intent =
        Intent(Intent.ACTION_VIEW, buildMeetingUri(joinLink, profileName, profileEmail))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Shows the sheet that joins a meeting by its number over the fragment. */
    fun showDialog(fragment: Fragment) {
        JoinMeetingBottomSheet.newInstance().show(fragment.childFragmentManager, "JoinMeetingBottomSheet")
    }

    /**
     * Creates an instant meeting (starting now, for 60 minutes) hosted by the user's extension with
     * the participants, and returns the intent that joins it with its link; null intent when the
     * connector refused or did not answer. Blocks: call it off the main thread.
     */
    fun createMeetingLaunchResult(
        timeUtils: DateFormatter2,
        tenantCode: String?,
        participants: List<RequestParticipantPayload>,
        meetingApi: MeetingApi,
        profileName: String,
        profileEmail: String?,
        extension: String,
        isPublic: Boolean
    ): MeetingLaunchResult {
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
        val link = created?.joinLink ?: return MeetingLaunchResult(null, null)
        return MeetingLaunchResult(buildJoinIntent(link, profileName, profileEmail ?: ""), link)
    }

    companion object {
        private const val TAG = "MeetingUtils"
        private const val INSTANT_MEETING = 2
        private const val INSTANT_MEETING_MINUTES = 60
    }
}
