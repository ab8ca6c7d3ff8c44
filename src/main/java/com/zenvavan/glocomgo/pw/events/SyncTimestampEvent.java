package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * The server time of the last chat sync: {"timestamp":N}.
 */
public class SyncTimestampEvent extends BaseEvent {

    @SerializedName("timestamp")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "SyncTimestampEvent{timestamp=" + timestamp + "}";
    }
}
