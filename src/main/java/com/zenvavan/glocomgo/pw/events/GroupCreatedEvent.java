/*
 * Models the server's group-created notice and turns it into chat-history text. getMessageInfoJson
 * stores a compact JSON holding the "admin" and "name" keys. The static getTextualRepresentation
 * later reads those same keys back to render a localized line naming who created which group. The
 * getters expose every deserialized field, while toString prints only the name, participant count
 * and session id.
 */
package com.zenvavan.glocomgo.pw.events;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.chat.Extension;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.google.gson.annotations.SerializedName;
/**
 * Event sent when a new group has been created
 */
public class GroupCreatedEvent {
    @SerializedName("id")
    private String groupId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("name")
    private String name;

    @SerializedName("participant_count")
    private int participantCount;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("admin")
    private String admin;

    @SerializedName("group_type")
    private String groupType;

    @SerializedName("participants_hash")
    private String participantsHash;

    public GroupCreatedEvent(String groupId, long timestamp, String name, int participantCount, String sessionId, String admin, String groupType, String participantsHash) {
        this.groupId = groupId;
        this.timestamp = timestamp;
        this.name = name;
        this.participantCount = participantCount;
        this.sessionId = sessionId;
        this.admin = admin;
        this.groupType = groupType;
        this.participantsHash = participantsHash;
    }

    /**
     * Parses group_created chat event JSON and builds a human readable message to be
     * shown in the chat window.
     *
     * @param chatEvent chat event JSON
     * @param admin     admin's name, if known
     * @return the message, or an empty string if the JSON lacks the admin or the name
     */
    public static String getTextualRepresentation(JsonObject chatEvent, String admin) {
        // The empty string is the fallback when either key is missing, so callers get "" rather
        // than null.
        String result = "";
        if (chatEvent.has("admin") && chatEvent.has("name")) {
            JsonElement adminElement = chatEvent.get("admin");
            JsonElement groupNameElement = chatEvent.get("name");
            String groupName = groupNameElement.getAsString();
            if (adminElement != null) {
                String adminId = adminElement.getAsString();
                // Turns a null name into "" so the empty check below treats null and "" alike.
                if (admin == null) {
                    admin = "";
                }
                // The current user's own extension always takes precedence over any passed name
                // and is rendered as the localized "you".
                if (adminId.equals(App.getInstance().profile.getExtension())) {
                    admin = App.getInstance().getString(R.string.you);
                } else if (TextUtils.isEmpty(admin)) {
                    // The local extension table is queried only when no usable name was passed. If
                    // that lookup also fails, admin stays "" and the message shows an empty
                    // creator.
                    Extension fromDb = App.roomDb.getExtensionDao().getByExtension(adminId);
                    if (fromDb != null && fromDb.getName() != null) {
                        admin = fromDb.getName();
                    }
                }
                // Example: adminId 205, no name passed and a table row named Support Desk fill the
                // event_group_created string with Support Desk and the group name.
                result = App.getInstance().getString(R.string.event_group_created, admin, groupName);
            }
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
        // The event tag plus the admin and name keys are exactly what getTextualRepresentation
        // needs, and without either key it returns an empty string.
        json.addProperty("event", "chat_event_group_created");
        json.addProperty("admin", admin);
        json.addProperty("name", name);

        return App.getInstance().gson.toJson(json);
    }

    public String getAdmin() {
        return admin;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public String getParticipantsHash() {
        return participantsHash;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "GroupCreatedEvent{" +
                "name='" + name + '\'' +
                ", participantCount=" + participantCount +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
