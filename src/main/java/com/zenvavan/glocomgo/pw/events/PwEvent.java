package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
/***
 * Abstract base class for events carrying an event id.
 */
public abstract class PwEvent {
    @SerializedName("event_id")
    private int eventId;

    /**
     * Implementations apply the event to the database and report whether any row changed.
     */
    public abstract boolean isDelivered();

    public final int getEventId() {
        return this.eventId;
    }
}
