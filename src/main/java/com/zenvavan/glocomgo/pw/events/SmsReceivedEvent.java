package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.App;

import java.util.ArrayList;

import app.sms.SmsMessage;
import sms2.SmsRepository;

/***
 * An sms came in: {"event":"event_sms_received","event_id":N,"id":N,"from":"...","text":"...","timestamp":N}.
 * The timestamp is in seconds.
 */
public final class SmsReceivedEvent extends PwEvent implements SmsEvent {

    /** The old stack's lists read status -1 as an incoming message and type 0 as an SMS (1: MMS). */
    public static final int STATUS_RECEIVED = -1;
    public static final int TYPE_SMS = 0;

    @SerializedName("id")
    private int serverId;

    @SerializedName("from")
    private String from;

    @SerializedName("text")
    private String text;

    @SerializedName("timestamp")
    private long timestamp;

    public SmsMessage toSmsMessage() {
        return new SmsMessage(serverId, from == null ? "" : from, STATUS_RECEIVED, text == null ? "" : text,
                timestamp * 1000, null, false, TYPE_SMS);
    }

    /**
     * Stores the message as the last one of its number's conversation; true when it was new.
     */
    @Override
    public boolean isDelivered() {
        SmsMessage message = toSmsMessage();
        long id = App.roomDb.getSmsStore().insertMessage(message);
        if (id > 0) {
            App.roomDb.getConversationStore().saveLastMessage(message.getNumber(), id, true);
        }
        return id > 0;
    }

    public final void dispatch(SmsRepository repository) {
        repository.execute(this::isDelivered);
    }

    public ArrayList<Integer> getEventIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(getEventId());
        return ids;
    }

    public ArrayList<Integer> getMessageIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(serverId);
        return ids;
    }

    public int getServerId() {
        return serverId;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "SmsReceivedEvent(serverId=" + serverId + ", from=" + from + ", timestamp=" + timestamp + ")";
    }
}
