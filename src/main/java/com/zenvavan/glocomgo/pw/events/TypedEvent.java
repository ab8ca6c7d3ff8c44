package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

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

    @c_2("type")
    private final String type;

    @c_2("event")
    private final String event;
}
