/*
 * Carries the ids of messages deleted from one session and passes them to the SMS repository.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import sms2.SmsRepository;

public final class MessagesDeletedEvent extends TypedEvent {
    @SerializedName("session_id")
    private final String sessionId;
    @SerializedName("message_ids")
    private final List<String> messageIds;

    private static final void sendDeleteMessages(SmsRepository smsManager, MessagesDeletedEvent event) {
        smsManager.handleMessagesDeletedEvent(event.sessionId, event.messageIds);
    }

    public final void dispatch(SmsRepository smsManager) {
        // The removal runs inside the repository's execute and receives this event's session id
        // and message ids.
        smsManager.execute(() -> sendDeleteMessages(smsManager, this));
    }

    public MessagesDeletedEvent(String sessionId, List<String> messageIds) {
        super();
        this.sessionId = sessionId;
        this.messageIds = messageIds;
    }

}
