package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

public class DndEvent extends BaseEvent {

    @c_2("dnd")
    private String dnd;

    @c_2("extension")
    private String extension;

    public String getExtension() {
        return extension;
    }

    /**
     * Case-insensitive, so "ON" also counts; null means off.
     */
    public boolean isDnd() {
        return ( dnd != null && dnd.equalsIgnoreCase("on") );
    }

}
