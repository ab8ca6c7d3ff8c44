/*
 * Holds one meeting participant as read from the JSON keys named in each JsonField annotation.
 * equals compares all seven fields null-aware, and hashCode folds the same seven in the same
 * order. MeetingParticipantMapperKt reads five of the getters to build a MeetingParticipantItem,
 * and MeetingWithParticipants keeps a list of these objects.
 */
package app.meeting;

import json.JsonField;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingParticipant {

    @JsonField("meeting_id")
    private String meetingId;
    @JsonField("email")
    private String email;
    @JsonField("xmpp_password")
    private String xmppPassword;
    /**
     * Primitive int, so a missing role reads as 0 and compares equal to an explicit 0.
     */
    @JsonField("role")
    private int role;
    @JsonField("uuid")
    private String uuid;
    @JsonField("extension")
    private String extension;
    /**
     * Boxed Double, so an absent join_number stays null; it has no getter and is read only by
     * equals, hashCode and toString.
     */
    @JsonField("join_number")
    private Double joinNumber;

    public final String getEmail() {
        return this.email;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final String getMeetingId() {
        return this.meetingId;
    }

    public final int getRole() {
        return this.role;
    }

    public final String getUuid() {
        return this.uuid;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof MeetingParticipant) == false)
            return false;
        MeetingParticipant meetingParticipant = (MeetingParticipant) other;
        if (!Intrinsics.areEqual(this.meetingId, meetingParticipant.meetingId))
            return false;
        if (!Intrinsics.areEqual(this.email, meetingParticipant.email))
            return false;
        if (!Intrinsics.areEqual(this.xmppPassword, meetingParticipant.xmppPassword))
            return false;
        if (this.role != meetingParticipant.role)
            return false;
        if (!Intrinsics.areEqual(this.uuid, meetingParticipant.uuid))
            return false;
        if (!Intrinsics.areEqual(this.extension, meetingParticipant.extension))
            return false;
        // areEqual falls back to Double.equals, so NaN equals NaN, while 0.0 and -0.0 are unequal.
        if (!Intrinsics.areEqual(this.joinNumber, meetingParticipant.joinNumber))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Starts from meetingId's hash, or 0 when it is null; for example, meetingId hashing to 1
        // followed by a null email gives 1*31+0 = 31.
        result = (this.meetingId == null ? 0 : this.meetingId.hashCode());
        result = result * 31 + (this.email == null ? 0 : this.email.hashCode());
        result = result * 31 + (this.xmppPassword == null ? 0 : this.xmppPassword.hashCode());
        result = result * 31 + this.role;
        // uuid is the only field hashed without a null check, so a null uuid makes hashCode throw
        // NullPointerException.
        result = result * 31 + this.uuid.hashCode();
        result = result * 31 + (this.extension == null ? 0 : this.extension.hashCode());
        result = result * 31 + (this.joinNumber == null ? 0 : this.joinNumber.hashCode());

        return result;
    }

    @Override
    public String toString() {
        return "MeetingParticipant(meetingId=" + this.meetingId + ", email=" + this.email + ", xmppPassword=" + this.xmppPassword + ", role=" + this.role + ", uuid=" + this.uuid + ", extension=" + this.extension + ", joinNumber=" + this.joinNumber + ")";
    }

}
