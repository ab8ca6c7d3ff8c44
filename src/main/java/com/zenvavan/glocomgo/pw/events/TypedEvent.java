package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
/**
 * Event holder class that provides two common JSON fields for its subclasses: type and event
 */
public abstract class TypedEvent {

    public TypedEvent() {
        // Both start as empty strings, so instances built through this constructor never hold null
        // here.
        type = "";
        event = "";
    }

    @SerializedName("type")
    private final String type;

    @SerializedName("event")
    private final String event;
}
