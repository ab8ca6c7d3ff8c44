/*
 * Converts a JSON MeetingParticipant into a MeetingParticipantItem carrying meeting id, email,
 * extension, role and uuid. xmppPassword and joinNumber are left out, and a null participant
 * throws.
 */
package app.meeting;

import app.meeting3.MeetingParticipantItem;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingParticipantMapperKt {
    public static final MeetingParticipantItem getToDomainParticipant(MeetingParticipant participant) {
        Intrinsics.checkNotNullParameter(participant, "<this>");
        return new MeetingParticipantItem(participant.getMeetingId(), participant.getEmail(), participant.getExtension(), participant.getRole(), participant.getUuid());
    }
}
