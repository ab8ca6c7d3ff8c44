package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * One synced chat item: {"session_id":...,"extension":...,"item":"<json of the item>"}; the item
 * text carries a "sync_id". parse() reads the text.
 */
public class ChatItemEvent extends BaseEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("extension")
    private String extension;

    @SerializedName("item")
    private String rawItem;

    private transient Item item;

    /**
     * The parsed item with its sync id.
     */
    public static final class Item {
        private final String syncId;
        private final JsonObject content;

        Item(String syncId, JsonObject content) {
            this.syncId = syncId;
            this.content = content;
        }

        public String getSyncId() {
            return syncId;
        }

        public JsonObject getContent() {
            return content;
        }
    }

    /**
     * Reads the item text; an item that is no JSON object gives an empty item.
     */
    public final void parse() {
        JsonObject content = new JsonObject();
        if (rawItem != null && !rawItem.isEmpty()) {
            JsonElement element = JsonParser.parseString(rawItem);
            if (element.isJsonObject()) {
                content = element.getAsJsonObject();
            }
        }
        String syncId = content.has("sync_id") ? content.get("sync_id").getAsString() : null;
        item = new Item(syncId, content);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Null until parse() ran.
     */
    public Item getItem() {
        return item;
    }

    public JsonObject getChatItem() {
        return item == null ? null : item.getContent();
    }

    @Override
    public String toString() {
        return "ChatItemEvent{sessionId=" + sessionId + ", extension=" + extension + ", item=" + rawItem + "}";
    }
}
