package app.meeting;

import app.meeting3.MeetingParticipantItem;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingParticipantMapperKt {
    public static final MeetingParticipantItem getToDomainParticipant(MeetingParticipant $this$toDomainParticipant) {
        Intrinsics.checkNotNullParameter($this$toDomainParticipant, "<this>");
        // Carries five fields in constructor order. xmppPassword and joinNumber are not passed on.
        return new MeetingParticipantItem($this$toDomainParticipant.getMeetingId(), $this$toDomainParticipant.getEmail(), $this$toDomainParticipant.getExtension(), $this$toDomainParticipant.getRole(), $this$toDomainParticipant.getUuid());
    }
}
