/*
 * Carries one participant entry of a request as Gson-serialized email, extension and role, all of
 * which may be null. It is the element type of CreateMeetingPayload's participant list and is
 * built by the functions in ParticipantPayloadKt.
 */
package meeting;

import kotlin.jvm.internal.Intrinsics;
public final class RequestParticipantPayload {
    @com.google.gson.annotations.SerializedName("email")
    private final String email;
    @com.google.gson.annotations.SerializedName("extension")
    private final String extension;
    /**
     * Not declared final, though nothing in this class reassigns it after construction.
     */
    @com.google.gson.annotations.SerializedName("role")
    private Integer role;

    public final String getEmail() {
        return this.email;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final Integer getRole() {
        return this.role;
    }

    public RequestParticipantPayload(String email, String extension, Integer role) {
        this.email = email;
        this.extension = extension;
        this.role = role;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestParticipantPayload)) {
            return false;
        }
        RequestParticipantPayload requestParticipantPayload = (RequestParticipantPayload) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two entries with only a role set match
        // when the roles match.
        if (!Intrinsics.areEqual(this.email, requestParticipantPayload.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extension, requestParticipantPayload.extension)) {
            return false;
        }
        return Intrinsics.areEqual(this.role, requestParticipantPayload.role);
    }

    /**
     * Each field counts 0 when null and the running value is multiplied by 31 before the next is
     * added; for example email and extension both null with role 2 give (0*31 + 0)*31 + 2 = 2.
     */
    public int hashCode() {
        String email = this.email;
        int roleHash = 0;
        int afterEmail = (email == null ? 0 : email.hashCode()) * 31;
        String extension = this.extension;
        int afterExtension = (afterEmail + (extension == null ? 0 : extension.hashCode())) * 31;
        Integer role = this.role;
        if (role != null) {
            roleHash = role.hashCode();
        }
        return afterExtension + roleHash;
    }

    public String toString() {
        return "RequestParticipantPayload(email=" + this.email + ", extension=" + this.extension + ", role=" + this.role + ')';
    }
}
