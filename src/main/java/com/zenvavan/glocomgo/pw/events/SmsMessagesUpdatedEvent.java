package com.zenvavan.glocomgo.pw.events;

import java.util.List;

/**
 * Messages of SMS conversations changed; open conversation screens redraw.
 */
public class SmsMessagesUpdatedEvent {

    private List<String> sessionIds;

    public SmsMessagesUpdatedEvent(List<String> sessionIds) {
        this.sessionIds = sessionIds;
    }

    public List<String> getSessionIds() {
        return sessionIds;
    }

    @Override
    public String toString() {
        return "SmsMessagesUpdatedEvent{sessionIds=" + sessionIds + "}";
    }
}
