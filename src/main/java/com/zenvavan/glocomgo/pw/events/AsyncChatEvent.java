package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A chat event that is handled off the connection thread: {"session_id":...,"data":{...}}.
 */
public class AsyncChatEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("data")
    private JsonObject data;

    public String getSessionId() {
        return sessionId;
    }

    public JsonObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AsyncChatEvent{sessionId=" + sessionId + ", data=" + data + "}";
    }
}
