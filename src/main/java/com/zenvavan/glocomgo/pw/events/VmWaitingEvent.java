/*
 * Reports voicemail counts for one extension: Gson fills the extension and the new and old message
 * counts.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
/**
 * An event from Server that user has one or more voice messages waiting
 */
public class VmWaitingEvent extends BaseEvent {

    @SerializedName("ext")
    private String extension;

    @SerializedName("new")
    private int newMessages;

    @SerializedName("old")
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

    public int getCount() {
        // Only the new-message count is returned, and the old count appears only in toString.
        return newMessages;
    }
}
