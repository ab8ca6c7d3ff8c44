/*
 * Groups SMS event ids, and optionally message ids, into one event, with value equality over both
 * lists.
 */
package app.media2;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
public final class SmsAckEvent {
    private final ArrayList<Integer> eventIds;
    private final ArrayList<Integer> messageIds;

    /**
     * eventIds must be non-null. messageIds may be null, and the single-id constructor relies on
     * that.
     */
    public SmsAckEvent(ArrayList<Integer> eventIds, ArrayList<Integer> messageIds) {
        Intrinsics.checkNotNullParameter(eventIds, "eventIds");
        this.eventIds = eventIds;
        this.messageIds = messageIds;
    }

    public SmsAckEvent(int eventId) {
        // Wraps one event id in a one-element list and leaves messageIds null.
        this(CollectionsKt.arrayListOf(new Integer[]{eventId}), null);
    }

    public SmsAckEvent(int eventId, int messageId) {
        this(CollectionsKt.arrayListOf(new Integer[]{eventId}), CollectionsKt.arrayListOf(new Integer[]{messageId}));
    }

    /**
     * Returns the stored list itself, so adding to it changes this event's equality and hash.
     */
    public final ArrayList<Integer> getEventIds() {
        return eventIds;
    }

    public final ArrayList<Integer> getMessageIds() {
        return messageIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SmsAckEvent)) return false;

        SmsAckEvent that = (SmsAckEvent) o;

        if (!Intrinsics.areEqual(eventIds, that.eventIds)) return false;
        return Intrinsics.areEqual(messageIds, that.messageIds);
    }

    @Override
    public int hashCode() {
        // A null messageIds list contributes 0 to the hash.
        int result = eventIds.hashCode();
        result = 31 * result + (messageIds != null ? messageIds.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SmsAckEvent(eventIds=" + eventIds + ", messageIds=" + messageIds + ')';
    }
}
