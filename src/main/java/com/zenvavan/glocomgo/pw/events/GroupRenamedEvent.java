package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.chat.Chat;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.google.gson.annotations.SerializedName;
/**
 * Event sent when a group has been renamed
 */
public class GroupRenamedEvent {
    @SerializedName("name")
    private String name;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("id")
    private String id;

    @SerializedName("timestamp")
    private long timestamp;

    public GroupRenamedEvent(String name, String sessionId, String id, long timestamp) {
        this.name = name;
        this.sessionId = sessionId;
        this.id = id;
        this.timestamp = timestamp;
    }

    /**
     * Parses group_renamed chat event JSON and builds a human readable message to be
     * shown in the chat window.
     *
     * @param chatEvent chat event JSON
     * @param fromName  sender's name, if known
     * @return the message, or an empty string if the JSON lacks the name
     */
    public static String getTextualRepresentation(JsonObject chatEvent, String fromName) {
        String result = "";
        if (chatEvent.has("name")) {
            JsonElement groupNameElement = chatEvent.get("name");
            String groupName = groupNameElement.getAsString();
            if (chatEvent.has("from")) {
                String from = chatEvent.get("from").getAsString();
                // A null name with from present still selects the variant with a name, and the
                // name is then empty.
                if (fromName == null) {
                    fromName = "";
                }

                // The current user's own extension always becomes "you", even when a name was
                // passed in.
                if (App.getInstance().profile.getExtension().equals(from)) {
                    fromName = App.getInstance().getString(R.string.you);
                }
            } else {
                // No from key means the text without an admin is used, whatever name was passed
                // in.
                fromName = null;
            }

            result = fromName != null ?
                    App.getInstance().getString(R.string.event_group_renamed_text, fromName, groupName) :
                    App.getInstance().getString(R.string.event_group_renamed_text_no_admin, groupName);
        }
        return result;
    }

    /**
     * Creates JSON representation of this event and returns it.
     *
     * @return JSON representation of this event
     */
    public String getMessageInfoJson() {
        JsonObject json = new JsonObject();
        json.addProperty("event", "chat_event_group_renamed");
        json.addProperty("name", name);

        // sets from to the chat's admin
        Chat chat = App.roomDb.getChatDao().findBySessionId(sessionId);
        if (chat != null) {
            // Without a chat, from is left out, and buildRenamedText then falls back to the text
            // without an admin.
            json.addProperty("from", chat.admin);
        }

        return App.getInstance().gson.toJson(json);
    }

    public String getMessageInfoJson(Chat chat) {
        JsonObject json = new JsonObject();
        json.addProperty("event", "chat_event_group_renamed");
        json.addProperty("name", name);
        if(chat != null) json.addProperty("from", chat.admin);
        return App.getInstance().gson.toJson(json);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
