package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * A conference ended: {"uid":...}.
 */
public class ConferenceEndedEvent extends BaseEvent {

    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "ConferenceEndedEvent{uid=" + uid + "}";
    }
}
