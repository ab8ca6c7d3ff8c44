package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * A chat sync record: {"sync_id":...,"data":"<json>"}; parse() reads the data.
 */
public class ChatSyncEvent extends BaseEvent {

    @SerializedName("sync_id")
    private String syncId;

    @SerializedName("data")
    private String data;

    private JsonObject parsed;

    public String getSyncId() {
        return syncId;
    }

    public String getData() {
        return data;
    }

    public JsonObject getParsed() {
        return parsed;
    }

    /**
     * Reads the data text into a JSON object; data that is no object leaves it null.
     */
    public final void parse() {
        if (data != null && !data.isEmpty()) {
            com.google.gson.JsonElement element = JsonParser.parseString(data);
            parsed = element.isJsonObject() ? element.getAsJsonObject() : null;
        }
    }

    @Override
    public String toString() {
        return "ChatSyncEvent{syncId=" + syncId + ", data=" + data + ", parsed=" + parsed + "}";
    }
}
