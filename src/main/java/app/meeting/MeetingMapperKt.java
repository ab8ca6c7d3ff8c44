package app.meeting;

import app.meeting3.MeetingItem;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingMapperKt {
    public static final MeetingItem getToDomainMeeting(Meeting $this$toDomainMeeting) {
        Intrinsics.checkNotNullParameter($this$toDomainMeeting, "<this>");
        // A missing is_public value counts as not public; any non-zero value as public
        boolean isPublic = ($this$toDomainMeeting.getIsPublic() != null) && $this$toDomainMeeting.getIsPublic() != 0;
        // Positional arguments must match the MeetingItem constructor order. pbxId, tenantId,
        // sspAddress, xmppAddress, xmppHostname, pin, utcStartTime, disableRemoteControl and alias
        // are not carried over.
        return new MeetingItem($this$toDomainMeeting.getId(), $this$toDomainMeeting.getNumber(), $this$toDomainMeeting.getName(), $this$toDomainMeeting.getStatus(), $this$toDomainMeeting.getDuration(), $this$toDomainMeeting.getUtcDateTime(), $this$toDomainMeeting.getHostExtension(), $this$toDomainMeeting.getParticipantCount(), $this$toDomainMeeting.getDescription(), $this$toDomainMeeting.getJoinLink(), $this$toDomainMeeting.getRecurrence(), $this$toDomainMeeting.getRecurringMeetingId(), isPublic, $this$toDomainMeeting.getUtcEndTime(), $this$toDomainMeeting.getUtcEndDateTime(), $this$toDomainMeeting.getCoOrganizers());
    }
}
