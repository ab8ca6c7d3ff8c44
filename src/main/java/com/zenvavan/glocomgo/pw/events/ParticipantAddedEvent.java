/*
 * Model for a participant being added to a group chat. It holds the sender, group name and
 * participant count plus session, id and timestamp. getMessageInfoJson() saves from, name and
 * count under the event tag "chat_event_added". The static getTextualRepresentation() reads that
 * saved JSON back to build the display line.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ParticipantAddedEvent {

    @SerializedName("session_id")
    private String session_id;

    @SerializedName("from")
    private String from;

    @SerializedName("name")
    private String name;

    @SerializedName("participant_count")
    int participant_count;

    @SerializedName("id")
    private String id;

    @SerializedName("timestamp")
    private long timestamp;

    public ParticipantAddedEvent(String sessionId, String from, String name, int participant_count, String id, long timestamp) {
        this.session_id = sessionId;
        this.from = from;
        this.name = name;
        this.participant_count = participant_count;
        this.id = id;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return session_id;
    }

    public String getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public int getParticipantCount() {
        return participant_count;
    }

    /**
     * The keys written here, "from" and "name", are the ones getTextualRepresentation requires, so
     * renaming them would make the saved event render as empty text.
     */
    public String getMessageInfoJson() {
        JsonObject messageInfo = new JsonObject();
        messageInfo.addProperty("event", "chat_event_added");
        messageInfo.addProperty("from", from);
        messageInfo.addProperty("name", name);
        messageInfo.addProperty("participant_count", participant_count);
        return App.getInstance().gson.toJson(messageInfo);
    }

    /**
     * @param json - the stored message info
     * @param from - name surname of sender
     * @return - text for the participant being added, or an empty string
     */
    public static String getTextualRepresentation(JsonObject json, String from) {
        // The result stays empty unless both "from" and "name" keys are present.
        String text = "";
        if (json.has("from") && json.has("name")) {
            JsonElement jsonFrom = json.get("from");
            JsonElement jsonName = json.get("name");
            // A name that is JSON null, such as an unnamed group, falls back to the generic
            // "group" string.
            String groupName = (jsonName == null || jsonName.isJsonNull()) ? App.getInstance().getString(R.string.group) : jsonName.getAsString();
            if (jsonFrom != null) {
                String jsonFromValue = jsonFrom.getAsString();
                // A null display name becomes "" first, and is then replaced by "you" when the
                // stored sender id matches the logged-in user. For example, from "u7" with profile
                // id "u7" gives "you" whatever name was passed.
                from = (from == null) ? "" : from;
                from = (jsonFromValue.equals(App.getInstance().profile.getUserId())) ? App.getInstance().getString(R.string.you) : from;
                text = App.getInstance().getString(R.string.event_participant_added_text, from, groupName);
            }
        }
        return text;
    }

    @Override
    public String toString() {
        return "ParticipantAddedEvent{" +
                "session_id='" + session_id + '\'' +
                ", from='" + from + '\'' +
                ", name='" + name + '\'' +
                ", participant_count=" + participant_count +
                '}';
    }
}
