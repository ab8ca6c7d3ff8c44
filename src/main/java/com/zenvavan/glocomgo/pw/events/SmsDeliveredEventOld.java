/*
 * Marks a sent SMS as delivered by its server id, with value equality on that id.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.google.gson.annotations.SerializedName;
/***
 * Sent when sms has been delivered
 */
public final class SmsDeliveredEventOld extends PwEvent {
    @SerializedName("id")
    private final int serverId;

    @Override
    public boolean isDelivered() {
        // Sets status code 3 on the rows with this server id. It returns true only when at least
        // one row changed, so an unknown id yields false.
        return App.roomDb.getSmsStore().updateStatus(serverId, 3) > 0;
    }

    public SmsDeliveredEventOld() {
        this(0);
    }

    public SmsDeliveredEventOld(int serverId) {
        this.serverId = serverId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmsDeliveredEventOld)) {
            return false;
        }
        SmsDeliveredEventOld other = (SmsDeliveredEventOld) o;
        return serverId == other.serverId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, matching equals, which compares only that field.
        return serverId;
    }

    @Override
    public String toString() {
        return "SmsDeliveredEventOld(serverId=" + serverId + ")";
    }
}
