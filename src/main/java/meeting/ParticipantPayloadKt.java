/*
 * Reduces a participant to the wire form RequestParticipantPayload of email, extension and role,
 * either from a RequestParticipant or straight from a chat Extension with an explicit role.
 */
package meeting;

import app.chat.Extension;

import kotlin.jvm.internal.Intrinsics;
public final class ParticipantPayloadKt {
    public static final RequestParticipantPayload toParticipantPayload(RequestParticipant requestParticipant) {
        Intrinsics.checkNotNullParameter(requestParticipant, "<this>");
        // Avatar file name, display name and the edited flag are dropped, since the payload
        // carries only these three values.
        return new RequestParticipantPayload(requestParticipant.getEmail(), requestParticipant.getExtension(), requestParticipant.getRole());
    }

    public static final RequestParticipantPayload toParticipantPayloadFromMeeting(Extension extension, int role) {
        Intrinsics.checkNotNullParameter(extension, "<this>");
        return new RequestParticipantPayload(extension.getEmail(), extension.getExtension(), Integer.valueOf(role));
    }
}
