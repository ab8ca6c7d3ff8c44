/*
 * Carries the ids of messages read in one session and passes them to the SMS repository.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import sms2.SmsRepository;

public final class MessagesReadEvent extends TypedEvent {
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("message_ids")
    private List<String> messageIds;

    private static final void sendMessagesRead(SmsRepository smsManager, MessagesReadEvent event) {
        smsManager.handleMessagesDeliveredEvent(event.sessionId, event.messageIds);
    }

    public final void dispatch(SmsRepository smsManager) {
        // The lambda calls handleMessagesDeliveredEvent through the repository's execute, passing
        // this event's session id and message ids.
        smsManager.execute(() -> sendMessagesRead(smsManager, this));

    }

}
