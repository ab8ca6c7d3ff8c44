/*
 * Fetched chat message of type "event". Its body stays an untyped JsonObject, and
 * ChatFetchedMessageTypeModelDeserializer chooses this class for it.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
public class EventFetchedChatMessage extends BaseFetchedChatMessage {

    @SerializedName("body")
    private JsonObject body;

    public JsonObject getBody() {
        // Returns the stored object itself, so changes made to it alter this message.
        return body;
    }

    @Override
    public String toString() {
        return "EventFetchedChatMessage{" +
                "body=" + body +
                '}';
    }

}
