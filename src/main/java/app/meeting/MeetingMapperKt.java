/*
 * Converts a JSON Meeting into the MeetingItem domain object by copying sixteen values through
 * Meeting's getters and turning the nullable is_public integer into a boolean.
 */
package app.meeting;

import app.meeting3.MeetingItem;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingMapperKt {
    public static final MeetingItem getToDomainMeeting(Meeting meeting) {
        // Throws if meeting is null. pbxId, tenantId, sspAddress, xmppAddress, xmppHostname, pin,
        // utcStartTime, disableRemoteControl and alias are not carried over.
        Intrinsics.checkNotNullParameter(meeting, "<this>");
        // A missing is_public value counts as not public; any non-zero value as public
        boolean isPublic = (meeting.getIsPublic() != null) && meeting.getIsPublic() != 0;
        return new MeetingItem(meeting.getId(), meeting.getNumber(), meeting.getName(), meeting.getStatus(), meeting.getDuration(), meeting.getUtcDateTime(), meeting.getHostExtension(), meeting.getParticipantCount(), meeting.getDescription(), meeting.getJoinLink(), meeting.getRecurrence(), meeting.getRecurringMeetingId(), isPublic, meeting.getUtcEndTime(), meeting.getUtcEndDateTime(), meeting.getCoOrganizers());
    }
}
