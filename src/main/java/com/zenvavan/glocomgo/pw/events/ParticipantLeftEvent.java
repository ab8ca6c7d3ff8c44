/*
 * Models a chat event saying that a participant left a session, and turns it into text for the
 * chat. getMessageInfoJson writes the event as JSON, and the static getTextualRepresentation reads
 * such JSON back to build the localized sentence shown in the conversation.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ParticipantLeftEvent
{
    @SerializedName("participant")
    private String participant;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("id")
    private String id;
    @SerializedName("timestamp")
    private long timestamp;

    public ParticipantLeftEvent(String sessionId, String participant, String id, long timestamp)
    {
        this.sessionId = sessionId;
        this.participant = participant;
        this.id = id;
        this.timestamp = timestamp;
    }

    public String getParticipant()
    {
        return participant;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public String getId()
    {
        return id;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * The JSON carries only the event name and the participant id; the session id, id and
     * timestamp are left out of it.
     */
    public String getMessageInfoJson()
    {
        JsonObject json = new JsonObject();
        json.addProperty("event", "chat_event_participant_left");
        json.addProperty("participant", participant);
        return App.getInstance().gson.toJson(json);
    }

    /**
     * Returns "" when the JSON has no participant key. authorName is the display name to put into
     * the sentence.
     */
    public static String getTextualRepresentation(JsonObject json, String authorName)
    {
        String messageText = "";
        if (json.has("participant"))
        {
            JsonElement el = json.get("participant");
            if (el != null)
            {
                String usid = el.getAsString();
                // When the leaver is the signed-in user, the name becomes the localized "you",
                // whatever authorName was passed. For anyone else, a null authorName becomes "" so
                // the format string never gets a null.
                if (App.getInstance().profile.getUserId().equals(usid))
                {
                    authorName = App.getInstance().getString(R.string.you);
                }
                else if (authorName == null)
                {
                    authorName = "";
                }
                messageText = App.getInstance().getString(R.string.event_participant_left_text, authorName);
            }
        }
        return messageText;
    }
}
