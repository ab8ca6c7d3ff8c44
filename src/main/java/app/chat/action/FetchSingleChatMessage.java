/*
 * Fetches one chat message from the server and stores it locally, or updates the status of the
 * local original when the server reports failure. sendFetchRequest sends a
 * chat_action_fetch_message command with the shared listener. A non-null reply is handed to the
 * disk I/O executor, where a successful reply is converted with toBaseMessage and saved by
 * saveFetchedMessage, and a failed one sets the status of the row keyed by originalMessageUid to
 * "-1". The static handleMessage and handleError connect the listener to the private methods.
 */
package app.chat.action;

import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.model.FetchChatMessageResponse;
import app.conference.PwCommand;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwRequest;
import com.zenvavan.glocomgo.pwcommand.PwConnection;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.groupicon.Logger;

public final class FetchSingleChatMessage extends PwEvents.PwEvent {
    public static final int DEFAULT_SIZE = 8;
    public static final Companion Companion =  new Companion(null);

    private String msgId;
    private String originalMessageUid;
    private String sessionId;

    /**
     * Reused for every request sent from this object and holds a reference back to it for the
     * database work.
     */
    private final PwRequest.Callback<FetchChatMessageResponse> listener = new PwRequest.Callback<FetchChatMessageResponse>() {
        private static final void dispatchResult(FetchChatMessageResponse response, FetchSingleChatMessage action) {
            if (response.isSuccess()) {
                FetchSingleChatMessage.handleMessage(action, response.toBaseMessage());
            } else {
                FetchSingleChatMessage.handleError(action, response.getMessageText());
            }
        }

        @Override
        public void onResult(FetchChatMessageResponse response) {
            Logger.debug("FetchSingleChatMessage", "onCompleted: response: " + response);
            if (response != null) {
                // Database work runs on the disk I/O executor rather than in the callback; null
                // replies are dropped before this point.
                App.getInstance().executors().diskIO().execute(() ->
                        dispatchResult(response, FetchSingleChatMessage.this));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Transport errors are only logged, so the local message status is left unchanged.
            Logger.debug("FetchSingleChatMessage", "onError: " + (throwable != null ? throwable.getMessage() : null));
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public FetchSingleChatMessage(String sessionId, String msgId, String originalMessageUid) {
        this.sessionId = sessionId;
        this.msgId = msgId;
        this.originalMessageUid = originalMessageUid;
    }

    private final void markFailed(String errorMessage) {
        Logger.debug("FetchSingleChatMessage", "errorMessage: " + errorMessage);
        // The row is keyed by originalMessageUid, not by msgId, and its status becomes "-1".
        App.roomDb.getMessageDao().updateMessageStatus(this.originalMessageUid, "-1");
    }

    private final void saveFetchedMessage(BaseFetchedChatMessage baseChatMessage) {
        Logger.debug("FetchSingleChatMessage", "baseChatMessage: " + baseChatMessage);
        if (baseChatMessage != null) {
            // The chat found for sessionId supplies the id the converted message is stored under.
            Chat chat = App.roomDb.getChatDao().findBySessionId(this.sessionId);
            // Only "text" and "file" types are saved; any other type, or a null message, writes
            // nothing.
            if (Intrinsics.areEqual("text", baseChatMessage.getType())) {
                ChatMessage message = ((TextFetchedChatMessage) baseChatMessage).toMessage(chat.id);
                // The fetched flag is set before the write so the stored row carries it.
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
            // Example: msgId "7" gives "ACTION_FETCH_MESSAGE_7", which is set both in the payload
            // and on the command.
            String actionId = "ACTION_FETCH_MESSAGE_" + this.msgId;
            PwCommand pwAction = new PwCommand("chat_action_fetch_message");
            pwAction.getAction().addProperty("actionid", actionId);
            pwAction.getAction().addProperty("session_id", this.sessionId);
            pwAction.getAction().addProperty("msg_id", this.msgId);
            pwAction.setActionId(actionId);
            pwConnection.createTypedRequest(pwAction, FetchChatMessageResponse.class).sendRequest(this.listener);
        }
    }

    public static final void handleError(FetchSingleChatMessage action, String errorMessage) {
        action.markFailed(errorMessage);
    }

    public static final void handleMessage(FetchSingleChatMessage action, BaseFetchedChatMessage baseChatMessage) {
        action.saveFetchedMessage(baseChatMessage);
    }

    public final void unregister() {
        // Posts this object itself to the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }
}
