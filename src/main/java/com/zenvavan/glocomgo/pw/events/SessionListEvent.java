package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

import java.util.List;

public class SessionListEvent {

    @c_2("sessions")
    List<String> sessions;

    /**
     * Returns the stored list itself, or null if sessions was never set.
     */
    public List<String> getSessions() {
        return sessions;
    }

}
