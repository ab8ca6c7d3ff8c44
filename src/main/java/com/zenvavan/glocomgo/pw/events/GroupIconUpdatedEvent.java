/*
 * Applies a group-icon change to local storage and shows it as an event message in the chat.
 * process is the main path: it saves the new icon and notifies the user unless they are the group
 * admin. It then inserts a delivered event message built by toJson, acknowledges it on the given
 * bus and refreshes the chat row. handle is the raw-event path used by RawChatEvent.dispatch, and
 * it rewrites the stored info JSON of an existing message in both message tables.
 */
package com.zenvavan.glocomgo.pw.events;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.JsonObject;
import app.chat.Chat;
import app.chat.ChatDao;
import app.chat.ChatMessage;
import app.chat.ChatMessageDao;
import app.chat.Extension;
import app.chat.ExtensionDao;
import com.google.gson.annotations.SerializedName;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import java.util.Objects;
import app.notify.NotificationHelper;
import app.groupicon.Logger;

/**
 * An event from Server to notify that group icon has been updated
 */
public final class GroupIconUpdatedEvent extends BaseEvent implements RawEventHandler {
    @SerializedName("session_id")
    private final String sessionId;
    @SerializedName("body")
    private final String body;
    @SerializedName("id")
    private final String messageId;
    @SerializedName("timestamp")
    private final long timestamp;
    public static final Companion companion = new Companion();

    /**
     * In-app delivery comes first: if anything subscribes to NewGroupChatEventNotify, the event
     * goes there, otherwise a system chat notification is shown. The sender shown is looked up by
     * the chat's admin extension.
     */
    private final void notifyUser(Chat chat, ExtensionDao extensionDao, EventBus eventBus, NotificationHelper notificationHelper) {
        final Extension extension = extensionDao.getByExtension(chat.admin);
        final String message = companion.getMessage();
        if (eventBus.hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            eventBus.post(
                new PwEvents.NewGroupChatEventNotify(chat, message, timestamp, extension)
            );
        } else {
            notificationHelper.showChatNotifAsync(chat, message, timestamp, false, extension);
        }
    }

    @Override
    public void handle(String messageId, JsonObject rawEvent) {
        final ChatDao groupChatDao = App.roomDb.getChatDao();
        // The same JSON is written to both the message table and the last-message table so the
        // chat list and the conversation stay in agreement.
        String iconJson = this.toJson(groupChatDao);
        App.roomDb.getMessageDao().updateMessageInfo(messageId, iconJson);
        App.roomDb.getChatLastMessageDao().updateMessageInfo(messageId, iconJson);
    }

    public final String toJson(ChatDao chatDao) {
        JsonObject json = new JsonObject();
        json.addProperty("event", "chat_event_group_icon_updated");
        json.addProperty("body", this.body);
        Chat chat = chatDao.findBySessionId(this.sessionId);
        // Without a stored chat, the JSON has no "from" key.
        if (chat != null) {
            json.addProperty("from", chat.admin);
        }

        return App.getInstance().gson.toJson(json);
    }

    public final void process(ChatDao chatDao, ChatMessageDao chatMessageDao, ExtensionDao extensionDao, Profile profile, EventBus eventBus, NotificationHelper notificationsManager) {
        Logger.debug("GroupIconUpdatedEvent", "handleGroupIconUpdatedEvent");
        // The chat is read before the icon update, and the icon is written even when no chat row
        // exists for the session.
        Chat chat = chatDao.findBySessionId(this.sessionId);
        chatDao.updateIcon(this.sessionId, this.body);
        if (chat == null) {
            return;
        }
        // No notification is sent when the chat's admin is the current user.
        if (!Objects.equals(chat.admin, profile.getExtension())) {
            // notifications always go through the default bus
            EventBus defaultBus = EventBus.getDefault();
            this.notifyUser(chat, extensionDao, defaultBus, notificationsManager);
        }

        // The message is stored as an already delivered "event" message from the admin. Because of
        // insertWithReplace, a repeated message id overwrites the earlier row instead of
        // duplicating it.
        ChatMessage m = new ChatMessage(this.messageId, chat.id, this.sessionId, null, false, "delivered", this.timestamp, chat.admin, "event", this.toJson(chatDao), null, null, false);
        eventBus.post(new PwEvents.SendDelivered(this.sessionId, null, this.messageId, this.timestamp));
        chatMessageDao.insertWithReplace(m);
        chatDao.updateLastMessage(m.getId(), chat);
        chatDao.refreshChat(chat.id);
    }

    public GroupIconUpdatedEvent() {
        // The placeholder values ("" and -1) let RawChatEvent.dispatch and deserialization create
        // an instance without arguments.
        this("", "", "", -1L);
    }

    public GroupIconUpdatedEvent(String sessionId, String body, String messageId, long timestamp) {
        super();
        this.sessionId = sessionId;
        this.body = body;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    public static final class Companion {
        public final String getMessage() {
            return App.getInstance().getString(R.string.group_icon_updated_msg);
        }

        private Companion() {
        }
    }
}
