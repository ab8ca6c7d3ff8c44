package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

/**
 * An event that is shown to the user as a notification: {"event_id":N,"title":...,"text":...}.
 */
public class NotificationEvent extends BaseEvent {

    @SerializedName("event_id")
    private int eventId;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    public int getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "NotificationEvent{eventId=" + eventId + ", title=" + title + ", text=" + text + "}";
    }
}
