package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.App;

/***
 * Sent when an sms has been sent: {"event":"event_sms_sent","event_id":N,"glocom_id":N,"id":N}
 */
public final class SmsSentEvent extends PwEvent {

    public static final int STATUS_SENT = 2;

    @SerializedName("glocom_id")
    private final Integer glocomId;

    @SerializedName("id")
    private final Integer serverId;

    public SmsSentEvent() {
        this(null, null);
    }

    public SmsSentEvent(Integer glocomId, Integer serverId) {
        this.glocomId = glocomId;
        this.serverId = serverId;
    }

    /**
     * Like the failed event: glocomId wins when positive, else serverId; true when a row changed.
     */
    @Override
    public boolean isDelivered() {
        return glocomId != null && glocomId > 0 ? App.roomDb.getSmsStore().updateStatusByGlocomId(glocomId, STATUS_SENT) > 0
                : serverId != null && serverId > 0 ? App.roomDb.getSmsStore().updateStatus(serverId, STATUS_SENT) > 0
                : false;
    }

    public Integer getGlocomId() {
        return glocomId;
    }

    public Integer getServerId() {
        return serverId;
    }

    @Override
    public String toString() {
        return "SmsSentEvent(glocomId=" + glocomId + ", serverId=" + serverId + ")";
    }
}
