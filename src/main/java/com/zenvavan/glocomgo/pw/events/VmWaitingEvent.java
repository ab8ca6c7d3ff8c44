package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

/**
 * An event from Server that user has one or more voice messages waiting
 */
public class VmWaitingEvent extends BaseEvent {

    @c_2("ext")
    private String extension;

    /**
     * Java cannot use new as a field name, so the JSON keys map to longer names.
     */
    @c_2("new")
    private int newMessages;

    @c_2("old")
    private int oldMessages;

    public VmWaitingEvent() {
    }

    @Override
    public String toString() {
        return "VmWaitingEvent{" +
                "extension='" + extension + '\'' +
                ", newMessages=" + newMessages +
                ", oldMessages=" + oldMessages +
                "} " + super.toString();
    }

    public String getExtension() {
        return extension;
    }

    public int getNewMessages() {
        return newMessages;
    }
}
