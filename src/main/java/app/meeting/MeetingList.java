/*
 * Wraps one page of meetings, read from the data key, together with the pagination links from the
 * pagination key. Both fields may be null: equals compares them null-aware, hashCode adds 0 for a
 * null field, and toString prints them as they are.
 */
package app.meeting;

import json.JsonField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingList {

    @JsonField("data")
    private List<Meeting> data;
    @JsonField("pagination")
    private Pagination pagination;

    public final List<Meeting> getData() {
        return this.data;
    }

    public final Pagination getPagination() {
        return this.pagination;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof MeetingList) == false)
            return false;
        MeetingList meetingList = (MeetingList) other;
        if (!Intrinsics.areEqual(this.data, meetingList.data))
            return false;
        if (!Intrinsics.areEqual(this.pagination, meetingList.pagination))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Two-field fold: if data hashes to 4 and pagination to 2, the result is 4*31+2 = 126; a
        // null field contributes 0.
        result = (this.data == null ? 0 : this.data.hashCode());
        result = result * 31 + (this.pagination == null ? 0 : this.pagination.hashCode());

        return result;
    }

    @Override
    public String toString() {
        return "MeetingList(data=" + this.data + ", pagination=" + this.pagination + ")";
    }

}
