package com.zenvavan.glocomgo.pw.events;

import bj.o_2;
import app.chat.ChatPinnedMessage;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;
import cj.c_2;

import java.util.Objects;

public class MessagePinnedEvent implements RawEventHandler {
    @c_2("id")
    private String messageId;

    @c_2("session_id")
    private String sessionId;

    @c_2("user_id")
    private String userId;

    @c_2("timestamp")
    private long timestamp;

    @c_2("message")
    private BaseFetchedChatMessage message;

    public static String buildPinnedText(o_2 chatEvent, String admin) {
        String userId = chatEvent.C("user_id") ? chatEvent.B("user_id").p() : null;

        // A missing admin name is shown as "-".
        admin = admin != null ? admin : "-";
        // Pins made by the current user always read as "you", whatever admin is passed.
        if (Objects.equals(App.getInstance().profile.getExtension(), userId)) {
            return App.getInstance().getString(R.string.pin_message_event, App.getInstance().getString(R.string.you));
        }

        return App.getInstance().getString(R.string.pin_message_event, admin);
    }

    @Override
    public void handle(String messageId, o_2 rawEvent) {
        final String userId = rawEvent.B("user_id").p();

        // The rows are updated only when a user_id value was read.
        if (userId != null) {
            // Set before toJson, because toJson writes userId into the stored JSON.
            setUserId(userId);

            App.roomDb.chatMessageDao().markPinned(messageId, toJson(), userId);
            App.roomDb.pinnedMessageDao().markPinned(messageId, toJson(), userId);
        }
    }

    public MessagePinnedEvent() {
    }

    public String toJson() {
        final o_2 json = new o_2();
        json.z("event", "chat_event_message_pinned");
        json.z("user_id", userId);

        return App.getInstance().gson.s(json);
    }

    public ChatPinnedMessage toRoomMessage() {
        // Returns null when any required field is missing, so callers must check the result.
        if (messageId == null || sessionId == null || message == null || message.getFrom() == null || userId == null) {
            return null;
        }

        boolean hasAttachment = false;
        String body = "";

        // Types other than mention, text and file keep an empty body and no attachment.
        switch (message.getType()) {
            case "mention":
            case "text":
                // The cast relies on the type string matching the concrete message subclass.
                TextFetchedChatMessage textMessage = (TextFetchedChatMessage) message;
                hasAttachment = textMessage.getBody() != null && textMessage.getBody().hasAttachment();
                body = textMessage.getBody() != null ? textMessage.getBody().getText() : "";
                break;
            case "file":
                FileFetchedChatMessage fileMessage = (FileFetchedChatMessage) message;
                hasAttachment = fileMessage.getBody() != null && fileMessage.getBody().hasAttachment();
                body = fileMessage.getBody() != null ? fileMessage.getBody().getText() : "";
                break;
        }

        return new ChatPinnedMessage(messageId, sessionId, message.getFrom(), message.getType(), body, hasAttachment, timestamp, userId);
    }


    public String getMessageId() {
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
