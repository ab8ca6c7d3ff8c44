package com.zenvavan.glocomgo.pw.events;

import app.presence.ContactPresence;

import cj.c_2;

/**
 * Wraps one ContactPresence; getInfo returns null if info was never set.
 */
public class InfoEvent extends BaseEvent {

    @c_2("info")
    private ContactPresence info;

    public ContactPresence getInfo() {
        return info;
    }
}
