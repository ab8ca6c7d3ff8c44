package app.meeting3;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
/**
 * UI state for one meeting and its participants. The no-argument form starts with no data, not
 * loading and no error.
 */
public final class MeetingWithParticipantsState {
    private final boolean isLoading;
    private final MeetingItem meetingItem;
    private final List<MeetingParticipantItem> participantList;
    private final String errorMessage;

    public MeetingWithParticipantsState(MeetingItem meetingItem, List<MeetingParticipantItem> list, boolean isLoading, String errorMessage) {
        this.meetingItem = meetingItem;
        this.participantList = list;
        this.isLoading = isLoading;
        this.errorMessage = errorMessage;
    }

    /**
     * Bits 1, 2, 4 and 8 replace meetingItem, list, isLoading and errorMessage with null, null,
     * false and null. The last parameter is not read.
     */
    public /* synthetic */ MeetingWithParticipantsState(MeetingItem meetingItem, List list, boolean z10, String str, int i10, DefaultConstructorMarker defaultConstructorMarker) {
        this((i10 & 1) != 0 ? null : meetingItem, (i10 & 2) != 0 ? null : list, (i10 & 4) != 0 ? false : z10, (i10 & 8) != 0 ? null : str);
    }

    public MeetingWithParticipantsState() {
        // 15 = 1 | 2 | 4 | 8, so all four fields take their defaults.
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

    /**
     * All four fields take part, so states with equal items but different loading flags are not
     * equal.
     */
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
        MeetingItem meetingItem = this.meetingItem;
        int hashCode = (meetingItem == null ? 0 : meetingItem.hashCode()) * 31;
        List<MeetingParticipantItem> participantList = this.participantList;
        int hashCode2 = (hashCode + (participantList == null ? 0 : participantList.hashCode())) * 31;
        boolean z10 = this.isLoading;
        int i10 = z10 ? 1 : 0;
        int i11 = (hashCode2 + i10) * 31;
        String str = this.errorMessage;
        return i11 + (str != null ? str.hashCode() : 0);
    }

    public String toString() {
        return "MeetingWithParticipantsState(meetingItem=" + this.meetingItem + ", participantList=" + this.participantList + ", isLoading=" + this.isLoading + ", errorMessage=" + this.errorMessage + ")";
    }
}
