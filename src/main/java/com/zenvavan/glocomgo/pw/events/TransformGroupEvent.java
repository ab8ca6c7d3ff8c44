/*
 * Handles a notice that a group chat was transformed. handleGroupTransformedEvent moves the work
 * onto the disk I/O executor. There, processGroupTransformed updates the stored chat and its
 * messages, may notify the user, and stores an event message. It also posts EventBus requests that
 * confirm delivery and refetch the session. buildTransformedRequest produces that message's JSON
 * body and names the chat admin as sender when the chat is found. As a RawEventHandler, handle
 * writes the same kind of body into a message that is already stored.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.eventbus.EventBus;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import app.chat.Chat;
import app.chat.ChatMessage;
import com.zenvavan.glocomgo.roomdb.ChatFetchJob;
import app.chat.Extension;
import app.groupicon.Logger;
import app.notify.NotificationHelper;

import com.google.gson.JsonObject;
public final class TransformGroupEvent extends BaseEvent implements RawEventHandler {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final String getFullHistoryVisibilityText() {
            // Read from the app resources on each call, so the text follows the current
            // configuration.
            return App.getInstance().getString(R.string.full_history_visibility_enabled);
        }

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    @SerializedName("id")
    private final String id;

    @SerializedName("session_id")
    private final String sessionId;

    @SerializedName("timestamp")
    private final long timestamp;

    /**
     * Gson calls this constructor and then fills the fields from JSON, so keys missing from the
     * JSON keep an empty id and session id and a timestamp of -1.
     */
    public TransformGroupEvent() {
        this("", -1L, "");
    }

    public TransformGroupEvent(String sessionId, long timestamp, String id) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.id = id;
    }

    private static final void processGroupTransformed(TransformGroupEvent event) {
        Chat chatByPublicSessionId = App.roomDb.getChatDao().findBySessionId(event.sessionId);
        // Without a chat for this session nothing is changed; the method only logs a debug line.
        if (chatByPublicSessionId == null) {
            Logger.debug("TransformGroupEvent", "no chat for session: " + event.sessionId);
            return;
        }
        App.roomDb.getMessageDao().updateBySessionId(event.sessionId);
        // Only standard groups are converted in the chat table; other chats keep their type but
        // still receive the event message below.
        if (chatByPublicSessionId.isStandardGroup()) {
            Logger.debug("TransformGroupEvent", "isStandardGroup: ");
            App.roomDb.getChatDao().transformGroup(event.sessionId);
        }
        // The notice is shown only when the current profile extension is not the chat admin;
        // areEqual treats two nulls as equal, so a null admin and a null extension also skip it.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(chatByPublicSessionId.admin, App.getInstance().profile.getExtension())) {
            event.notifyGroupChat(chatByPublicSessionId);
        }
        // Builds the event message with this event's id and timestamp, the admin as sender, type
        // "event", state "delivered" and the body from buildTransformedRequest.
        ChatMessage chatMessage = new ChatMessage(event.id, chatByPublicSessionId.id, event.sessionId, null, false, "delivered", event.timestamp, chatByPublicSessionId.admin, "event", event.buildTransformedRequest(), null, null, false);
        EventBus.getDefault().post(new PwEvents.SendDelivered(event.sessionId, null, event.id, event.timestamp));
        App.roomDb.getMessageDao().insertWithReplace(chatMessage);
        // Runs after the insert, so the chat's last message points to the row just stored before
        // the chat is refreshed.
        App.roomDb.getChatDao().updateLastMessage(chatMessage.getId(), chatByPublicSessionId);
        App.roomDb.getChatDao().refreshChat(chatByPublicSessionId.id);
        // The fetch job is inserted before FetchChatMessagesFromPendingJob is posted, so the job
        // already exists when pending jobs are requested.
        App.roomDb.getChatFetchJobDao().insert(new ChatFetchJob(event.sessionId, 1, event.id));
        EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
        PwEvents.FetchSingleSession fetchSingleSession = new PwEvents.FetchSingleSession();
        fetchSingleSession.setSessionId(chatByPublicSessionId.sessionId);
        EventBus.getDefault().post(fetchSingleSession);
    }

    private final void notifyGroupChat(Chat chat) {
        Extension contactPerson = App.roomDb.getExtensionDao().getByExtension(chat.admin);
        String fullHistoryVisibilityText = Companion.getFullHistoryVisibilityText();
        // A registered subscriber for NewGroupChatEventNotify gets the notice in-app; if there is
        // none, NotificationHelper shows a chat notification instead.
        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.NewGroupChatEventNotify.class)) {
            EventBus.getDefault().post(new PwEvents.NewGroupChatEventNotify(chat, fullHistoryVisibilityText, this.timestamp, contactPerson));
        } else {
            NotificationHelper.getInstance(App.getInstance()).showChatNotifAsync(chat, fullHistoryVisibilityText, this.timestamp, false, contactPerson);
        }
    }

    @Override
    public void handle(String room, JsonObject body) {
        // The handler is built without a session id; the stored message row of this room has it.
        ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(room);
        // When the stored message is found, a temporary event built from its session id, with the
        // room as id, produces the body, so the admin lookup finds the right chat. Otherwise this
        // handler's own session id is used.
        String eventRequest = (message != null ? new TransformGroupEvent(message.sessionId, timestamp, room) : this).buildTransformedRequest();
        // The same body is written to the message row and to the chat last-message row that are
        // keyed by this room.
        App.roomDb.getMessageDao().updateMessageInfo(room, eventRequest);
        App.roomDb.getChatLastMessageDao().updateMessageInfo(room, eventRequest);
    }

    public final String buildTransformedRequest() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("event", "chat_event_group_transformed");
        Chat chatByPublicSessionId = App.roomDb.getChatDao().findBySessionId(this.sessionId);
        // If no chat matches, the from key is left out and the body carries only the event name.
        if (chatByPublicSessionId != null) {
            jsonObject.addProperty("from", chatByPublicSessionId.admin);
        }
        return App.getInstance().gson.toJson(jsonObject);
    }

    public final void handleGroupTransformedEvent() {
        Logger.debug("TransformGroupEvent", "handleGroupTransformedEvent");
        TransformGroupEvent event = this;
        // Captures this event so that processGroupTransformed, and every Room call it makes, runs
        // on the disk I/O executor rather than on the caller's thread.
        Runnable runnable = () -> processGroupTransformed(event);
        App.getInstance().executors().diskIO().execute(runnable);
    }
}
