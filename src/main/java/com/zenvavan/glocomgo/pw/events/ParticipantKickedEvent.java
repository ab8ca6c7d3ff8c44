package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.chat.Chat;
import app.chat.ChatMessage;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Kick event. The stored info keeps only the removed participant's id, which decides whether the
 * current user sees the removal text.
 */
public class ParticipantKickedEvent implements UnhandledChatEventImplementation {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("participant")
    private String participant;

    @SerializedName("id")
    private String id;

    @SerializedName("timestamp")
    private long timestamp;

    public ParticipantKickedEvent(String sessionId, String participant, String id, long timestamp) {
        this.sessionId = sessionId;
        this.participant = participant;
        this.id = id;
        this.timestamp = timestamp;
    }

    public ParticipantKickedEvent() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns full text for kicked contacts
     *
     * @param json        - messageInfo
     * @param fromSurname - name surname of contact that is receiving kick action
     * @return text that the contact was kicked, the removal text if it is the current logged contact,
     * or an empty string without a participant
     */
    public static String getTextualRepresentation(JsonObject json, String fromSurname) {

        // Without a participant id there is nothing to show.
        String pendingAction = extractParticipantUserId(json);
        if (pendingAction == null) {
            return "";
        }

        // The kicked user gets the removal text. Everyone else sees the passed name, which is the
        // kicked contact's.
        if (Objects.equals(App.getInstance().profile.getUserId(), pendingAction)) {
            return App.getInstance().getString(R.string.you_have_been_removed_from_the_group);
        } else {
            return App.getInstance().getString(R.string.event_participant_kicked_text, fromSurname);
        }

    }

    /**
     * Returns textual representation for push notification when you have been kicked from the group.
     *
     * @param chat - in which action has been taken
     * @return - text naming the group, or an empty string for other chat types
     */
    public static String getTextualRepresentationForPushNotification(Chat chat) {
        // Only group chats produce text; every other type returns empty. chat and chat.type must
        // be non-null.
        if (chat.type.equals("group_chat")) {
            return App.getInstance().getString(R.string.you_have_been_kicked_from_the_, chat.groupName);
        } else {
            return "";
        }
    }

    /**
     * Returns user id for kick / unkick action
     *
     * @param json - info about the action
     * @return participant user id, or null if missing
     */
    private static String extractParticipantUserId(JsonObject json) {
        // Returns null on a missing key, so the caller can return empty text instead of throwing.
        return (json.has("participant")) ? json.get("participant").getAsString() : null;
    }

    /**
     * Only the participant id is stored. The name shown later comes from the caller.
     */
    public String getMessageInfoJson() {
        JsonObject messageInfo = new JsonObject();
        messageInfo.addProperty("event", "chat_event_participant_kicked");
        messageInfo.addProperty("participant", participant);
        return App.getInstance().gson.toJson(messageInfo);
    }

    @Override
    public void handle(String messageUid, JsonObject json) {
        // Expects a "participant" key in the stored JSON.
        String newParticipant = json.get("participant").getAsString();
        if (newParticipant != null) {
            // Set first because getMessageInfoJson reads it. The participant id also becomes the
            // rows' from value.
            this.participant = newParticipant;
            App.roomDb.getMessageDao().updateMessageInfoAndFrom(messageUid, getMessageInfoJson(), newParticipant);
            App.roomDb.getChatLastMessageDao().updateMessageInfoAndFrom(messageUid, getMessageInfoJson(), newParticipant);
            // Read back after the update to get the chat id and session id for the participant
            // refresh.
            ChatMessage msg = App.roomDb.getMessageDao().findByMessageUID(messageUid);

            if (msg != null) {
                // Fetch participants after check for UI to update
                EventBus.getDefault().post(new PwEvents.FetchParticipants(msg.chatId, msg.sessionId));
            }
        }
    }
}
