/*
 * Model for one or more participants joining a group chat, holding the adder's id, the joined user
 * ids, session, id and timestamp. getMessageInfoJson() stores the adder and the participant list
 * as a JSON array. The static getTextualRepresentation() turns that stored JSON back into a line
 * naming who added whom. It resolves each participant id to an extension name through the
 * extension DAO.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.chat.Extension;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ParticipantJoinedEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("participants")
    private List<String> participants;

    @SerializedName("from")
    private String from;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("id")
    private String id;

    public ParticipantJoinedEvent(String sessionId, List<String> participants, String from, String id, long timestamp) {
        this.sessionId = sessionId;
        this.participants = new ArrayList<>();
        this.participants = participants;
        this.id = id;
        this.timestamp = timestamp;
        this.from = from;
        this.participants = participants;
    }

    /**
     * The participants list is converted with toJsonTree so it is stored as a real JSON array,
     * which getTextualRepresentation reads back with getAsJsonArray.
     */
    public String getMessageInfoJson() {
        JsonObject messageInfo = new JsonObject();
        messageInfo.addProperty("event", "chat_event_participants_joined");
        messageInfo.addProperty("from", from);
        messageInfo.add("participants", App.getInstance().gson.toJsonTree(participants));
        return App.getInstance().gson.toJson(messageInfo);
    }

    /**
     * Builds the text for participants joining the group.
     *
     * @param json        - the messageInfo written to the database
     * @param fromSurname - name surname of sender
     * @return who added which participants, or an empty string
     */
    public static String getTextualRepresentation(JsonObject json, String fromSurname) {
        String text = "";
        if (json.has("from") && json.has("participants")) {
            String jsonFrom = json.get("from").getAsString();
            JsonArray jsonParticipants = json.get("participants").getAsJsonArray();
            if (jsonFrom != null && jsonParticipants != null) {
                // Each participant id is looked up as an extension. Its name is used when found,
                // otherwise the raw id, and every entry is followed by ", ".
                for (JsonElement e : jsonParticipants) {
                    Extension extension = App.roomDb.getExtensionDao().getByUserId(e.getAsString());
                    text += ((extension == null) ? e.getAsString() : extension.getName()) + ", ";
                }
                // Strips the final ", ". For example, ["a","b"] with "a" known as "Ann" builds
                // "Ann, b, " and becomes "Ann, b".
                text = text.substring(0, text.length() - 2);
                // The adder is shown as "you" when the stored sender id is the logged-in user.
                // Otherwise the passed name is used, or the raw sender id when that name is null.
                if (jsonFrom.equals(App.getInstance().profile.getUserId())) {
                    fromSurname = App.getInstance().getString(R.string.you);
                } else {
                    fromSurname = (fromSurname == null) ? jsonFrom : fromSurname;
                }
                text = App.getInstance().getString(R.string.event_participants_joined_text, fromSurname, text);
            }
        }
        return text;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ParticipantJoinedEvent{" +
                "sessionId='" + sessionId + '\'' +
                ", participants=" + participants +
                ", from='" + from + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
