/*
 * Holds one immutable snapshot of screen state: a meeting, its participant list, a loading flag
 * and an error message. The no-argument constructor goes through the mask constructor to build the
 * empty state, with no meeting, no list, not loading and no error. equals and hashCode cover all
 * four fields and rely on MeetingItem.equals and the list's equals, so two snapshots built from
 * equal data compare equal.
 */
package app.meeting3;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class MeetingWithParticipantsState {
    private final boolean isLoading;
    private final MeetingItem meetingItem;
    private final List<MeetingParticipantItem> participantList;
    private final String errorMessage;

    /**
     * The parameter order differs from the field declaration order: meeting, list, loading flag,
     * then error message.
     */
    public MeetingWithParticipantsState(MeetingItem meetingItem, List<MeetingParticipantItem> participantList, boolean isLoading, String errorMessage) {
        this.meetingItem = meetingItem;
        this.participantList = participantList;
        this.isLoading = isLoading;
        this.errorMessage = errorMessage;
    }

    /**
     * Bits 1, 2, 4 and 8 replace meetingItem, participantList, isLoading and errorMessage with
     * null, null, false and null. The last parameter is not read.
     */
    public /* synthetic */ MeetingWithParticipantsState(MeetingItem meetingItem, List participantList, boolean isLoading, String errorMessage, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : meetingItem, (mask & 2) != 0 ? null : participantList, (mask & 4) != 0 ? false : isLoading, (mask & 8) != 0 ? null : errorMessage);
    }

    public MeetingWithParticipantsState() {
        // 15 is 1 | 2 | 4 | 8, so every argument given here is replaced by its default, and the
        // result holds null, null, false and null.
        this(null, null, false, null, 15, null);
    }

    public final MeetingItem getMeetingItem() {
        return this.meetingItem;
    }

    public final List<MeetingParticipantItem> getParticipantList() {
        return this.participantList;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeetingWithParticipantsState)) {
            return false;
        }
        MeetingWithParticipantsState meetingWithParticipantsState = (MeetingWithParticipantsState) obj;
        if (!Intrinsics.areEqual(this.meetingItem, meetingWithParticipantsState.meetingItem)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.participantList, meetingWithParticipantsState.participantList)) {
            return false;
        }
        if (this.isLoading != meetingWithParticipantsState.isLoading) {
            return false;
        }
        if (!Intrinsics.areEqual(this.errorMessage, meetingWithParticipantsState.errorMessage)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = (this.meetingItem == null ? 0 : this.meetingItem.hashCode()) * 31;
        result = (result + (this.participantList == null ? 0 : this.participantList.hashCode())) * 31;
        // isLoading adds 1 or 0, which keeps the hash consistent with equals.
        result = (result + (this.isLoading ? 1 : 0)) * 31;
        return result + (this.errorMessage != null ? this.errorMessage.hashCode() : 0);
    }

    public String toString() {
        return "MeetingWithParticipantsState(meetingItem=" + this.meetingItem + ", participantList=" + this.participantList + ", isLoading=" + this.isLoading + ", errorMessage=" + this.errorMessage + ")";
    }
}
