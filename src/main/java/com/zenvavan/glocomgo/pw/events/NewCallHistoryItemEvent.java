package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * "event_new_call_history_item": a call was added to the history: {"item":{...}}.
 */
public class NewCallHistoryItemEvent extends BaseEvent {

    @SerializedName("item")
    private JsonObject item;

    public JsonObject getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "NewCallHistoryItemEvent{item=" + item + "}";
    }
}
