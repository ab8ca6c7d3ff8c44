/*
 * Holds the previous and next page references of a meeting listing, read from the previous and
 * next JSON keys; either may be null. MeetingList nests one of these.
 */
package app.meeting;

import json.JsonField;

import kotlin.jvm.internal.Intrinsics;
public final class Pagination {

    @JsonField("previous")
    private String previous;
    @JsonField("next")
    private String next;

    public final String getNext() {
        return this.next;
    }

    public final String getPrevious() {
        return this.previous;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof Pagination) == false)
            return false;
        Pagination pagination = (Pagination) other;
        if (!Intrinsics.areEqual(this.previous, pagination.previous))
            return false;
        if (!Intrinsics.areEqual(this.next, pagination.next))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Null fields contribute 0: with previous null and next hashing to 5, the result is 0*31+5
        // = 5.
        result = (this.previous == null ? 0 : this.previous.hashCode());
        result = result * 31 + (this.next == null ? 0 : this.next.hashCode());

        return result;
    }

    @Override
    public String toString() {
        // The printed label is MeetingListPagination rather than the class name, so searches of
        // logged output need that text.
        return "MeetingListPagination(previous=" + this.previous + ", next=" + this.next + ")";
    }

}
