package app.media2;

import java.util.ArrayList;

import mk.r_2;

import yk.o_2;

public final class SmsAckEvent {
    private final ArrayList<Integer> eventIds;
    /**
     * May be null. The single-id constructor passes null, and hashCode and toString handle it.
     */
    private final ArrayList<Integer> messageIds;

    public SmsAckEvent(ArrayList<Integer> eventIds, ArrayList<Integer> messageIds) {
        o_2.g(eventIds, "eventIds");
        this.eventIds = eventIds;
        this.messageIds = messageIds;
    }

    /**
     * Acknowledges an event with no message ids.
     */
    public SmsAckEvent(int eventId) {
        this(r_2.f(new Integer[]{eventId}), null);
    }

    public SmsAckEvent(int eventId, int messageId) {
        this(r_2.f(new Integer[]{eventId}), r_2.f(new Integer[]{messageId}));
    }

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

        if (!o_2.b(eventIds, that.eventIds)) return false;
        return o_2.b(messageIds, that.messageIds);
    }

    @Override
    public int hashCode() {
        // eventIds is dereferenced directly, unlike messageIds.
        int result = eventIds.hashCode();
        result = 31 * result + (messageIds != null ? messageIds.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SmsAckEvent(eventIds=" + eventIds + ", messageIds=" + messageIds + ')';
    }
}
