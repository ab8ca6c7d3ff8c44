/*
 * Gson deserializer that chooses the concrete class of a fetched chat message from the JSON type
 * field.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.lang.reflect.Type;

public class ChatFetchedMessageTypeModelDeserializer implements JsonDeserializer<BaseFetchedChatMessage> {

    @Override
    public BaseFetchedChatMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The JSON must be an object with a type key; if the key is missing, get returns null and
        // getAsString throws NullPointerException.
        String type = json.getAsJsonObject().get("type").getAsString();
        if ("text".equals(type)) {
            return (BaseFetchedChatMessage) context.deserialize(json, TextFetchedChatMessage.class);
        } else if ("event".equals(type)) {
            return (BaseFetchedChatMessage) context.deserialize(json, EventFetchedChatMessage.class);
        } else if ("file".equals(type)) {
            return (BaseFetchedChatMessage) context.deserialize(json, FileFetchedChatMessage.class);
        }
        // Any other type value decodes to null, so a decoded list can contain null entries.
        return null;
    }

}
