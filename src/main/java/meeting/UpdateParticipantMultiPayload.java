/*
 * Describes one participant's role for an update request, serialized by Gson as role, extension
 * and email. role is a primitive and therefore always present, while extension and email may be
 * null; equality and hashing cover all three fields.
 */
package meeting;

import kotlin.jvm.internal.Intrinsics;
public final class UpdateParticipantMultiPayload {
    @com.google.gson.annotations.SerializedName("role")
    private final int role;
    @com.google.gson.annotations.SerializedName("extension")
    private final String extension;
    @com.google.gson.annotations.SerializedName("email")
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
        // role is compared first and by value since it is an int.
        if (this.role != updateParticipantMultiPayload.role) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extension, updateParticipantMultiPayload.extension)) {
            return false;
        }
        return Intrinsics.areEqual(this.email, updateParticipantMultiPayload.email);
    }

    /**
     * role seeds the hash directly, then extension and email are folded in with null counted as 0;
     * for example role 2 with both strings null gives (2*31 + 0)*31 + 0 = 1922.
     */
    public int hashCode() {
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
