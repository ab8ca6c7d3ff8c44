/*
 * Handles a chat event for a message being unpinned. handle() takes the user id from the incoming
 * JSON and rewrites the stored message info and sender in both the message table and the
 * last-message table. getMessageInfoJson() produces the info that is stored. The static
 * getTextualRepresentation() later reads that info back to build display text.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MessageUnpinnedEvent implements UnhandledChatEventImplementation {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("id")
    private String id;

    @SerializedName("user_id")
    private String userId;

    public MessageUnpinnedEvent() {}

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds the stored info: the fixed event tag "chat_event_message_unpinned" plus the current
     * userId, which is the key getTextualRepresentation reads.
     */
    public String getMessageInfoJson() {
        JsonObject messageInfo = new JsonObject();
        messageInfo.addProperty("event", "chat_event_message_unpinned");
        messageInfo.addProperty("user_id", userId);
        return App.getInstance().gson.toJson(messageInfo);
    }

    /**
     * Does nothing when "user_id" is missing or JSON null. Otherwise the field is assigned first,
     * because getMessageInfoJson reads this.userId and both DAO updates must store the new id.
     */
    @Override
    public void handle(String messageUid, JsonObject json) {
        String newUserId = json.has("user_id") && !json.get("user_id").isJsonNull()
                ? json.get("user_id").getAsString() : null;
        if (newUserId != null) {
            this.userId = newUserId;
            App.roomDb.getMessageDao().updateMessageInfoAndFrom(messageUid, getMessageInfoJson(), newUserId);
            App.roomDb.getChatLastMessageDao().updateMessageInfoAndFrom(messageUid, getMessageInfoJson(), newUserId);
        }
    }

    /**
     * If the stored user_id equals the logged-in profile's id, the text names "you". Otherwise it
     * uses the given name, or "-" when that name is null. For example, user_id "42" with profile
     * id "42" gives the unpin text with "you" even if nameSurname is set.
     */
    public static String getTextualRepresentation(JsonObject json, String nameSurname) {
        String userIdPendingAction = json.has("user_id")?json.get("user_id").getAsString():null;
        nameSurname = (nameSurname == null) ? "-" : nameSurname;
        if(Objects.equals(App.getInstance().profile.getUserId(),userIdPendingAction)){
            return App.getInstance().getString(R.string.unpin_message_event, App.getInstance().getString(R.string.you));
        }
        return App.getInstance().getString(R.string.unpin_message_event, nameSurname);

    }
}
