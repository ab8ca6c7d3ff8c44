package meeting;

import app.chat.Extension;

import yk.o_2;

public final class ParticipantMappingKt {
    public static final RequestParticipant toRequestParticipant(Extension extension, int role) {
        o_2.g(extension, "<this>");
        String number = extension.getExtension();
        Integer roleValue = Integer.valueOf(role);
        String avatar = extension.getAvatar();
        String name = extension.getName();
        o_2.f(name, "this.name");
        // Mask 32 makes isEdited false. email is always null here; only the extension number
        // identifies the participant.
        return new RequestParticipant(null, number, roleValue, avatar, name, false, 32, null);
    }
}
