/*
 * Pairs a Meeting with its participant list, as read from the meeting and participants JSON keys.
 * The constructor rejects null for either argument and both fields are final, so equals, hashCode
 * and toString use them without null checks. Equality delegates to Meeting.equals and to list
 * equality of MeetingParticipant objects, which depends on order.
 */
package app.meeting;

import json.JsonField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingWithParticipants {

    @JsonField("meeting")
    private final Meeting meeting;
    @JsonField("participants")
    private final List<MeetingParticipant> participants;

    public MeetingWithParticipants(Meeting meeting, List<MeetingParticipant> participants) {
        Intrinsics.checkNotNullParameter(meeting, "meeting");
        Intrinsics.checkNotNullParameter(participants, "participants");
        this.meeting = meeting;
        this.participants = participants;
    }

    public final Meeting getMeeting() {
        return this.meeting;
    }

    public final List<MeetingParticipant> getParticipants() {
        return this.participants;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof MeetingWithParticipants) == false)
            return false;
        MeetingWithParticipants meetingWithParticipants = (MeetingWithParticipants) other;
        if (!Intrinsics.areEqual(this.meeting, meetingWithParticipants.meeting))
            return false;
        if (!Intrinsics.areEqual(this.participants, meetingWithParticipants.participants))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Calls Meeting.hashCode, which throws NullPointerException if fields such as id or name
        // are null; with hashes of 3 and 4 the result is 3*31+4 = 97.
        result = this.meeting.hashCode() * 31;
        result += this.participants.hashCode();

        return result;
    }

    @Override
    public String toString() {
        return "MeetingWithParticipants(meeting=" + this.meeting + ", participants=" + this.participants + ")";
    }

}
