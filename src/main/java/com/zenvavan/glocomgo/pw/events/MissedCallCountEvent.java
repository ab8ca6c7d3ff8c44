package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * The number of missed calls: {"count":N}.
 */
public class MissedCallCountEvent extends BaseEvent {

    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "MissedCallCountEvent{count=" + count + "}";
    }
}
