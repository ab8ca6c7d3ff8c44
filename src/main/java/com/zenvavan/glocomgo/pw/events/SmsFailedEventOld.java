/*
 * Marks a sent SMS as failed, finding it by its glocom id or, if that is not usable, by its server
 * id.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/***
 * Sent when sms has failed
 */
public final class SmsFailedEventOld extends PwEvent {
    @SerializedName("glocom_id")
    private final Integer glocomId;
    @SerializedName("id")
    private final Integer serverId;

    @Override
    public boolean isDelivered() {
        // A positive glocom id is used first, otherwise a positive server id. With neither, no
        // update runs and the result is false. Example: glocomId null and serverId 17 call
        // updateStatus(17, 4). The result is true only when a row changed.
        return glocomId != null && glocomId > 0 ? App.roomDb.getSmsStore().updateStatusByGlocomId(glocomId, 4) > 0
                : serverId != null && serverId > 0 ? App.roomDb.getSmsStore().updateStatus(serverId, 4) > 0
                : false;
    }

    public SmsFailedEventOld() {
        this(null, null);
    }

    public SmsFailedEventOld(Integer glocomId, Integer serverId) {
        this.glocomId = glocomId;
        this.serverId = serverId;
    }

    public final Integer getGlocomId() {
        return glocomId;
    }

    public final Integer getServerId() {
        return serverId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmsFailedEventOld)) {
            return false;
        }
        SmsFailedEventOld other = (SmsFailedEventOld) o;
        if (!Objects.equals(glocomId, other.glocomId)) {
            return false;
        }
        if (!Objects.equals(serverId, other.serverId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null ids count as 0: glocomId 2 and serverId 5 give 2*31+5 = 67, and glocomId null with
        // serverId 5 gives 5.
        int result = (glocomId == null ? 0 : glocomId.hashCode()) * 31;
        return result + (serverId != null ? serverId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SmsFailedEventOld(glocomId=" + glocomId + ", serverId=" + serverId + ")";
    }
}
