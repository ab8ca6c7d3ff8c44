package meeting;

import yk.o_2;

public final class UpdateParticipantMultiPayload {
    @cj.c_2("role")
    private final int role;
    @cj.c_2("extension")
    private final String extension;
    @cj.c_2("email")
    private final String email;

    public UpdateParticipantMultiPayload(int role, String extension, String email) {
        this.role = role;
        this.extension = extension;
        this.email = email;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateParticipantMultiPayload)) {
            return false;
        }
        UpdateParticipantMultiPayload updateParticipantMultiPayload = (UpdateParticipantMultiPayload) obj;
        if (this.role != updateParticipantMultiPayload.role) {
            return false;
        }
        if (!o_2.b(this.extension, updateParticipantMultiPayload.extension)) {
            return false;
        }
        return o_2.b(this.email, updateParticipantMultiPayload.email);
    }

    public int hashCode() {
        // Example: role 2 with null extension and email hashes to (2*31 + 0)*31 + 0 = 1922.
        int afterRole = this.role * 31;
        String extension = this.extension;
        int emailHash = 0;
        int afterExtension = (afterRole + (extension == null ? 0 : extension.hashCode())) * 31;
        String email = this.email;
        if (email != null) {
            emailHash = email.hashCode();
        }
        return afterExtension + emailHash;
    }

    public String toString() {
        return "UpdateParticipantMultiPayload(role=" + this.role + ", extension=" + this.extension + ", email=" + this.email + ')';
    }
}
