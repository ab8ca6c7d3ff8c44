/*
 * Turns a chat Extension into a RequestParticipant with the given role, copying its number, avatar
 * and name and leaving email null.
 */
package meeting;

import app.chat.Extension;

import kotlin.jvm.internal.Intrinsics;
public final class ParticipantMappingKt {
    public static final RequestParticipant toRequestParticipant(Extension extension, int role) {
        Intrinsics.checkNotNullParameter(extension, "<this>");
        String number = extension.getExtension();
        Integer roleValue = Integer.valueOf(role);
        String avatar = extension.getAvatar();
        String name = extension.getName();
        Intrinsics.checkNotNullExpressionValue(name, "this.name");
        // Mask 32 makes the defaulting constructor pass false for isEdited; bits 8 and 16 are
        // clear, so the copied avatar and the checked non-null name pass through.
        return new RequestParticipant(null, number, roleValue, avatar, name, false, 32, null);
    }
}
