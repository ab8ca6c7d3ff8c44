/*
 * Represents a message being pinned in a chat and converts it for storage and display. From a raw
 * event, handle takes the pinning user's id, stores it on this instance and rewrites the saved
 * event message's info JSON and sender. getTextualRepresentation later turns that JSON into a
 * localized line. toChatPinnedMessage maps a deserialized event, including its embedded message,
 * into a ChatPinnedMessage row.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import app.chat.ChatPinnedMessage;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;
import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public class MessagePinnedEvent implements UnhandledChatEventImplementation {
    @SerializedName("id")
    private String messageId;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("message")
    private BaseFetchedChatMessage message;

    public static String getTextualRepresentation(JsonObject chatEvent, String admin) {
        // A missing user_id becomes null, and a null admin name is shown as "-".
        String userId = chatEvent.has("user_id") ? chatEvent.get("user_id").getAsString() : null;

        admin = admin != null ? admin : "-";
        // The current user is named with the localized "you", whatever name was passed.
        if (Objects.equals(App.getInstance().profile.getExtension(), userId)) {
            return App.getInstance().getString(R.string.pin_message_event, App.getInstance().getString(R.string.you));
        }

        return App.getInstance().getString(R.string.pin_message_event, admin);
    }

    @Override
    public void handle(String messageId, JsonObject rawEvent) {
        // A JSON null user_id is treated as absent, since getAsString would throw on it.
        final String userId = rawEvent.has("user_id") && !rawEvent.get("user_id").isJsonNull()
                ? rawEvent.get("user_id").getAsString() : null;

        if (userId != null) {
            // setUserId must run first because getMessageInfoJson reads the field. Without a user
            // id, nothing is updated.
            setUserId(userId);

            App.roomDb.getMessageDao().updateMessageInfoAndFrom(messageId, getMessageInfoJson(), userId);
            App.roomDb.getChatLastMessageDao().updateMessageInfoAndFrom(messageId, getMessageInfoJson(), userId);
        }
    }

    public MessagePinnedEvent() {
    }

    public String getMessageInfoJson() {
        final JsonObject json = new JsonObject();
        json.addProperty("event", "chat_event_message_pinned");
        json.addProperty("user_id", userId);

        return App.getInstance().gson.toJson(json);
    }

    public ChatPinnedMessage toChatPinnedMessage() {
        // If the id, session, message, sender or user is missing, the conversion returns null
        // instead of a partial row.
        if (messageId == null || sessionId == null || message == null || message.getFrom() == null || userId == null) {
            return null;
        }

        boolean hasAttachment = false;
        String body = "";

        // Only text, mention and file messages fill the body and attachment flag, and any other
        // type keeps "" and false. Example: a file message whose body reports an attachment yields
        // hasAttachment true.
        switch (message.getType()) {
            case "mention":
            case "text":
                TextFetchedChatMessage textMessage = (TextFetchedChatMessage) message;
                // For text messages, any non-null attachment list counts as an attachment, even an
                // empty one.
                hasAttachment = textMessage.getAttachments() != null;
                body = textMessage.getBody() != null ? textMessage.getBody().getContent() : "";
                break;
            case "file":
                FileFetchedChatMessage fileMessage = (FileFetchedChatMessage) message;
                hasAttachment = fileMessage.getBody() != null && fileMessage.getBody().hasAttachment();
                body = fileMessage.getBody() != null ? fileMessage.getBody().getContent() : "";
                break;
        }

        return new ChatPinnedMessage(messageId, sessionId, message.getId(), message.getType(), body, hasAttachment, timestamp, userId);
    }


    public String getId() {
        return messageId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BaseFetchedChatMessage getMessage() {
        return message;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }
}
