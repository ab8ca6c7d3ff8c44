/*
 * Carries a list of session ids that the SMS repository deletes when dispatch is called.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import sms2.SmsRepository;

public final class SessionIdsEvent extends TypedEvent {

    @SerializedName("session_ids")
    private List<String> sessionIds;

    private static final void sendSessionIds(SmsRepository smsManager, SessionIdsEvent event) {
        smsManager.deleteSessions(event.sessionIds);
    }

    public final void dispatch(final SmsRepository smsManager) {
        // Deletion happens inside the repository's execute. getSessionIds returns the same list,
        // which is null if the JSON lacked the key.
        smsManager.execute(() -> sendSessionIds(smsManager, this));
    }

    public final List<String> getSessionIds() {
        return this.sessionIds;
    }
}
