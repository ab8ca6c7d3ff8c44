/*
 * Wraps a ContactPresence that Gson decodes from the info key and hands it out through
 * getPresence.
 */
package com.zenvavan.glocomgo.pw.events;

import presence.ContactPresence;

import com.google.gson.annotations.SerializedName;
public class InfoEvent extends BaseEvent {

    @SerializedName("info")
    private ContactPresence info;

    public ContactPresence getPresence() {
        return info;
    }
}
