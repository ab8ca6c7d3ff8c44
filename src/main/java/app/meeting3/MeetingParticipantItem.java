/*
 * Holds one meeting participant as an immutable value: the meeting id, email, extension, an
 * integer role and a uuid. The constructor rejects a null uuid, while the other references may be
 * null. equals, hashCode and toString use all five fields.
 */
package app.meeting3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class MeetingParticipantItem {

    private final String meetingId;
    private final String email;
    private final String extension;
    private final int role;
    private final String uuid;

    public static final Companion Companion = new Companion(null);

    public MeetingParticipantItem(String meetingId, String email, String extension, int role, String uuid) {
        // Kotlin's parameter check throws for a null uuid, which is what lets hashCode call
        // uuid.hashCode() without a null test.
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.meetingId = meetingId;
        this.email = email;
        this.extension = extension;
        this.role = role;
        this.uuid = uuid;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final int getRole() {
        return this.role;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeetingParticipantItem)) {
            return false;
        }
        MeetingParticipantItem meetingParticipantItem = (MeetingParticipantItem) obj;
        if (!Intrinsics.areEqual(this.meetingId, meetingParticipantItem.meetingId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, meetingParticipantItem.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extension, meetingParticipantItem.extension)) {
            return false;
        }
        if (this.role != meetingParticipantItem.role) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, meetingParticipantItem.uuid)) {
            return false;
        }
        return true;
    }

    /**
     * Follows the same field order as equals with a 31 multiplier at each step. role is added as
     * its int value, and uuid needs no null check because the constructor forbids null.
     */
    public int hashCode() {
        int result = (this.meetingId == null ? 0 : this.meetingId.hashCode()) * 31;
        result = (result + (this.email == null ? 0 : this.email.hashCode())) * 31;
        return ((((result + (this.extension != null ? this.extension.hashCode() : 0)) * 31) + this.role) * 31) + this.uuid.hashCode();
    }

    public String toString() {
        return "MeetingParticipantItem(meetingId=" + this.meetingId + ", email=" + this.email + ", extension=" + this.extension + ", role=" + this.role + ", uuid=" + this.uuid + ")";
    }
}
