/*
 * Holds a server timestamp that can be scaled to milliseconds in place.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
public final class TimestampEvent extends BaseEvent {

    @SerializedName("timestamp")
    private long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void toMillis() {
        // Calling this again is not safe to repeat: 1500 becomes 1500000, and a second call
        // multiplies by 1000 again.
        this.timestamp *= (long) 1000;
    }
}
