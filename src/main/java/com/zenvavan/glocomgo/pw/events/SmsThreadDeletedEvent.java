package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import sms2.SmsRepository;

/**
 * SMS conversations were deleted: {"session_ids":[...]}.
 */
public class SmsThreadDeletedEvent extends BaseEvent implements SmsEvent {

    @SerializedName("session_ids")
    private List<String> sessionIds = new ArrayList<>();

    public List<String> getSessionIds() {
        return sessionIds;
    }

    public final void dispatch(SmsRepository repository) {
        repository.execute(() -> repository.deleteSessions(sessionIds));
    }

    @Override
    public String toString() {
        return "SmsThreadDeletedEvent{sessionIds=" + sessionIds + "}";
    }
}
