/*
 * Fetches one message belonging to a thread and stores it locally, or updates the status of the
 * local original when the server reports failure. sendFetchRequest sends a
 * chat_action_fetch_thread_message command carrying the thread, session and message ids, with the
 * shared listener. A non-null reply is handed to the disk I/O executor, where a successful reply
 * is converted with toBaseMessage and saved by saveFetchedMessage, and a failed one sets the
 * status of the row keyed by originalMessageUid to "-1". The static handleMessage and handleError
 * connect the listener to the private methods.
 */
package app.chat.action;

import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.model.FetchThreadMessageResponse;
import app.conference.PwCommand;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwRequest;
import com.zenvavan.glocomgo.pwcommand.PwConnection;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.groupicon.Logger;

public final class FetchSingleThreadMessage {
    public static final int DEFAULT_SIZE = 8;
    public static final Companion Companion = new Companion(null);

    private String threadId;
    private String messageId;
    private String sessionId;
    private String originalMessageUid;

    /**
     * Reused for every request sent from this object and holds a reference back to it for the
     * database work.
     */
    private final PwRequest.Callback<FetchThreadMessageResponse> listener = new PwRequest.Callback<FetchThreadMessageResponse>() {
        private static final void dispatchResult(FetchThreadMessageResponse response, FetchSingleThreadMessage action) {
            if (response.isSuccess()) {
                FetchSingleThreadMessage.handleMessage(action, response.toBaseMessage());
            } else {
                FetchSingleThreadMessage.handleError(action, response.getMessageText());
            }
        }

        @Override
        public void onResult(FetchThreadMessageResponse response) {
            Logger.debug("FetchSingleThreadMessage", "onCompleted: response: " + response);
            // A null reply is dropped, so neither the save nor the status update happens.
            if (response == null) {
                return;
            }
            // Database work runs on the disk I/O executor rather than in the callback.
            App.getInstance().executors().diskIO().execute(() -> dispatchResult(response, FetchSingleThreadMessage.this));
        }

        @Override
        public void onError(Throwable throwable) {
            // Transport errors are only logged, so the local message status is left unchanged.
            Logger.debug("FetchSingleThreadMessage", "onError: " + (throwable != null ? throwable.getMessage() : null));
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public FetchSingleThreadMessage(String threadId, String messageId, String sessionId, String originalMessageUid) {
        this.threadId = threadId;
        this.messageId = messageId;
        this.sessionId = sessionId;
        this.originalMessageUid = originalMessageUid;
    }

    private final void markFailed(String errorMessage) {
        Logger.debug("FetchSingleThreadMessage", "errorMessage: " + errorMessage);
        // The row is keyed by originalMessageUid, not by messageId, and its status becomes "-1".
        App.roomDb.getMessageDao().updateMessageStatus(this.originalMessageUid, "-1");
    }

    private final void saveFetchedMessage(BaseFetchedChatMessage baseChatMessage) {
        Logger.debug("FetchSingleThreadMessage", "baseChatMessage: " + baseChatMessage);
        if (baseChatMessage != null) {
            // The chat is looked up by sessionId alone; threadId plays no part in where the
            // message is stored.
            Chat chat = App.roomDb.getChatDao().findBySessionId(this.sessionId);
            // Only "text" and "file" types are saved; any other type, or a null message, writes
            // nothing.
            if (Intrinsics.areEqual("text", baseChatMessage.getType())) {
                ChatMessage message = ((TextFetchedChatMessage) baseChatMessage).toMessage(chat.id);
                // The fetched flag is set before each write so the stored row carries it.
                message.fetched = true;
                App.roomDb.getMessageDao().insertWithReplace(message);
            } else if (Intrinsics.areEqual("file", baseChatMessage.getType())) {
                ChatMessage message = ((FileFetchedChatMessage) baseChatMessage).toMessage(chat.id);
                message.fetched = true;
                App.roomDb.getMessageDao().insertWithReplace(message);
            }
        }
    }

    public final void sendFetchRequest(PwConnection pwConnection) {
        // A null connection sends nothing.
        if (pwConnection != null) {
            // Example: messageId "7" gives "ACTION_FETCH_THREAD_MESSAGE_7"; threadId is not part
            // of the id, only of the payload.
            String actionId = "ACTION_FETCH_THREAD_MESSAGE_" + this.messageId;
            PwCommand pwAction = new PwCommand("chat_action_fetch_thread_message");
            pwAction.getAction().addProperty("actionid", actionId);
            pwAction.getAction().addProperty("thread_id", this.threadId);
            pwAction.getAction().addProperty("session_id", this.sessionId);
            pwAction.getAction().addProperty("msg_id", this.messageId);
            pwAction.setActionId(actionId);
            pwConnection.createTypedRequest(pwAction, FetchThreadMessageResponse.class).sendRequest(this.listener);
        }
    }

    public static final void handleError(FetchSingleThreadMessage action, String errorMessage) {
        action.markFailed(errorMessage);
    }

    public static final void handleMessage(FetchSingleThreadMessage action, BaseFetchedChatMessage baseChatMessage) {
        action.saveFetchedMessage(baseChatMessage);
    }

    public final void unregister() {
        // Posts this object itself to the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }
}
