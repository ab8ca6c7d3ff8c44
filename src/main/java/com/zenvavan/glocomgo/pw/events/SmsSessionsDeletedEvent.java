package com.zenvavan.glocomgo.pw.events;

import java.util.List;

/**
 * SMS conversations were deleted; their open screens close.
 */
public class SmsSessionsDeletedEvent {

    private List<String> sessionIds;

    public SmsSessionsDeletedEvent(List<String> sessionIds) {
        this.sessionIds = sessionIds;
    }

    public List<String> getSessionIds() {
        return sessionIds;
    }

    @Override
    public String toString() {
        return "SmsSessionsDeletedEvent{sessionIds=" + sessionIds + "}";
    }
}
