/*
 * Holds one meeting participant as the client-side model: email, extension, avatar and name are
 * fixed at construction, while role and the edited flag can change later through setters.
 * ParticipantMappingKt creates instances from chat Extensions, and ParticipantPayloadKt reduces
 * them to email, extension and role for sending. Because role and isEdited both take part in
 * equals and hashCode, changing either on an instance already stored in a hash-based set or map
 * changes its hash and breaks lookups.
 */
package meeting;

import kotlin.jvm.internal.Intrinsics;
public final class RequestParticipant {
    private final String avatarFileName;
    private final String email;
    private final String extension;
    private final String name;
    /**
     * Not final, so setRole can change it after construction.
     */
    private Integer role;

    /**
     * Set by the caller via setEdited; the class itself never flips it.
     */
    private boolean isEdited;

    public final String getAvatarFileName() {
        return this.avatarFileName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getRole() {
        return this.role;
    }

    /** A participant not edited yet. */
    public RequestParticipant(String email, String extension, Integer role, String avatarFileName, String name) {
        this(email, extension, role, avatarFileName, name, false);
    }

    /**
     * Only name is checked for null; email, extension, role and avatarFileName may all be null.
     */
    public RequestParticipant(String email, String extension, Integer role, String avatarFileName, String name, boolean isEdited) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.email = email;
        this.extension = extension;
        this.role = role;
        this.avatarFileName = avatarFileName;
        this.name = name;
        this.isEdited = isEdited;
    }

    // Bits of defaultsMask select defaults for avatarFileName, name and isEdited
    public RequestParticipant(String email, String extension, Integer role, String avatarFileName, String name, boolean isEdited, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Only bits 8, 16 and 32 are tested, so email, extension and role always pass through
        // unchanged; for example mask 32 with isEdited true still yields an unedited participant,
        // and mask 16 replaces any given name with the empty string.
        this(email, extension, role, (defaultsMask & 8) != 0 ? null : avatarFileName, (defaultsMask & 16) != 0 ? "" : name, (defaultsMask & 32) != 0 ? false : isEdited);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestParticipant)) {
            return false;
        }
        // Compares all six fields in the same order hashCode folds them, including the mutable
        // role and isEdited.
        RequestParticipant requestParticipant = (RequestParticipant) obj;        if (!Intrinsics.areEqual(this.email, requestParticipant.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extension, requestParticipant.extension)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.role, requestParticipant.role)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarFileName, requestParticipant.avatarFileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, requestParticipant.name)) {
            return false;
        }
        return this.isEdited == requestParticipant.isEdited;
    }

    public final boolean isEdited() {
        return this.isEdited;
    }

    /**
     * Mutating this changes equals and hashCode results for the same instance.
     */
    public final void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public final void setRole(Integer role) {
        this.role = role;
    }

    /**
     * Folds email, extension, role and avatarFileName null-safely, hashes name directly because
     * the constructor rejects null for it, and finally adds 1 for an edited participant or 0
     * otherwise, rather than using Boolean.hashCode's 1231/1237.
     */
    public int hashCode() {
        String email = this.email;
        int afterEmail = ((email == null ? 0 : email.hashCode()) * 31);
        String extension = this.extension;
        int afterExtension = ((afterEmail + (extension == null ? 0 : extension.hashCode())) * 31);
        Integer role = this.role;
        int afterRole = ((afterExtension + (role == null ? 0 : role.hashCode())) * 31);
        String avatarFileName = this.avatarFileName;
        int afterName = ((((afterRole + (avatarFileName == null ? 0 : avatarFileName.hashCode())) * 31) + this.name.hashCode()) * 31);
        return afterName + (isEdited == true ? 1 : 0);
    }

    public String toString() {
        return "RequestParticipant(email=" + this.email + ", extension=" + this.extension + ", role=" + this.role + ", avatarFileName=" + this.avatarFileName + ", name=" + this.name + ", isEdited=" + this.isEdited + ')';
    }
}
