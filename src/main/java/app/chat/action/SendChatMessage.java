/*
 * Sends one outgoing ChatMessage over a PwConnection, records its type for analytics and updates
 * local state from the reply. sendMessage picks the command name by message type and fills in the
 * session, uid, type, body, an optional reply id and, for mentions, a payload of user ids. It then
 * sends the command with the listener built in the constructor. A successful reply marks the
 * stored row as sent on the disk I/O executor, while a failed reply goes to
 * ChatSyncManager.handleFailedMessage, and error code 1000 first shows a long toast. Transport
 * errors are only logged.
 */
package app.chat.action;

import android.widget.Toast;

import app.analytics.AnalyticsRepository;

import app.chat.ChatMessage;
import app.conference.PwCommand;
import app.mentions.MentionTextProcessor;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwRequest;
import com.zenvavan.glocomgo.pwcommand.PwConnection;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.groupicon.Logger;

import java.util.List;

public final class SendChatMessage {
    public static final int DEFAULT_SIZE = 8;
    public final static Companion Companion = new Companion(null);

    private final PwRequest.Callback<PwResponse> listener;
    /**
     * The message being sent; its uid serves as msg_id and keys the local row that a successful
     * reply updates.
     */
    private final ChatMessage pwSendMessage;

    /**
     * Any type other than "voice" or "file", including "mention" and null, is counted as a text
     * message.
     */
    private final void trackMessageType(AnalyticsRepository analyticsRepository) {
        String type = this.pwSendMessage.type;
        if (Intrinsics.areEqual(type, "voice")) {
            analyticsRepository.trackVoiceMessage();
        } else if (Intrinsics.areEqual(type, "file")) {
            analyticsRepository.trackFileMessage();
        } else {
            analyticsRepository.trackTextMessage();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SendChatMessage(ChatMessage chatMessage) {
        this.pwSendMessage = chatMessage;
        this.listener = new PwRequest.Callback<PwResponse>() {
            // This is only run for successful replies. It marks the stored row keyed by the
            // message's uid as sent.
            private static final void dispatchResult(PwResponse response, SendChatMessage action) {
                if (response.isSuccess()) {
                    // The stored sent time is the message's own sentTimestamp, not a value taken
                    // from the reply.
                    App.roomDb.getMessageDao().setAsSent(action.getPwSendMessage().uid, action.getPwSendMessage().sentTimestamp);
                } else {
                    ChatSyncManager.getInstance().handleFailedMessage(action.getPwSendMessage());
                }
            }

            @Override
            public void onResult(PwResponse response) {
                if (response != null) {
                    Logger.debug("SendChatMessage", "onCompleted: response: " + response);
                    // Only the success path goes through the executor; failed replies call
                    // handleFailedMessage directly inside the callback.
                    if (response.isSuccess()) {
                        App.getInstance().executors().diskIO().execute(() ->
                                dispatchResult(response, SendChatMessage.this));
                    } else if (response.getErrorCode() == 1000) {
                        String actionNotSupported = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(App.getInstance(), actionNotSupported, Toast.LENGTH_LONG).show();
                        ChatSyncManager.getInstance().handleFailedMessage(SendChatMessage.this.getPwSendMessage());
                    } else {
                        ChatSyncManager.getInstance().handleFailedMessage(SendChatMessage.this.getPwSendMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Unlike a failed reply, a transport error does not pass the message to
                // ChatSyncManager; it is only logged.
                Logger.debug(PwService.TAG, "pwSendChatMessage: Response was not successful");
            }
        };
    }

    public final void sendMessage(PwConnection pwConnection, AnalyticsRepository analyticsRepository) {
        // Returning here, before tracking, means nothing is counted when there is no connection.
        if (pwConnection == null) {
            return;
        }
        // Tracking happens before the send, so it counts every attempt whatever the reply turns
        // out to be.
        trackMessageType(analyticsRepository);

        boolean replyMissing;
        PwCommand pwAction;
        // The "voice" and "mention" types use the subtype action. Every other type uses the plain
        // action action.
        if (!Intrinsics.areEqual("voice", this.pwSendMessage.type) && !Intrinsics.areEqual("mention", this.pwSendMessage.type)) {
            pwAction = new PwCommand("chat_action_send_msg");
        } else {
            pwAction = new PwCommand("chat_action_send_subtype_msg");
        }
        // Every action uses the same fixed action id, with no per-message suffix.
        pwAction.getAction().addProperty("actionid", "ACTION_SEND_MSG");
        pwAction.getAction().addProperty("session_id", this.pwSendMessage.sessionId);
        pwAction.getAction().addProperty("msg_id", this.pwSendMessage.uid);
        pwAction.getAction().addProperty("msg_type", this.pwSendMessage.type);
        pwAction.getAction().addProperty("body", this.pwSendMessage.body);
        // A null or zero-length replyMessageId leaves reply_msg_id out of the command, while any
        // other value is sent unchanged.
        if (this.pwSendMessage.replyMessageId != null && this.pwSendMessage.replyMessageId.length() != 0) {
            replyMissing = false;
        } else {
            replyMissing = true;
        }
        if (!replyMissing) {
            pwAction.getAction().addProperty("reply_msg_id", this.pwSendMessage.replyMessageId);
        }
        if (Intrinsics.areEqual(this.pwSendMessage.type, "mention")) {
            // Mention ids are taken from the body, serialized with gson and added as a JSON tree.
            MentionTextProcessor mentionProcessor = App.getInstance().appContainer.getMentionTextProcessor();
            String body = this.pwSendMessage.body;
            List<String> ids = mentionProcessor.extractMentionIds(body);
            // With ids ["u1","u2"] the payload serializes as {"user_ids":["u1","u2"]}, following
            // the SerializedName on MentionPayload.
            pwAction.getAction().add("payload", App.getInstance().gson.toJsonTree(new MentionPayload(ids)));
        }
        pwAction.setActionId("ACTION_SEND_MSG");
        pwConnection.createTypedRequest(pwAction, PwResponse.class).sendRequest(this.listener);
        Logger.debug("SendChatMessage", "pwAction: " + pwAction);
    }

    public final ChatMessage getPwSendMessage() {
        return this.pwSendMessage;
    }

    /**
     * Wraps the mention user ids for gson, and its equality and hash follow the id list.
     */
    public static final class MentionPayload {

        @com.google.gson.annotations.SerializedName("user_ids")
        private final List<String> userIds;

        public MentionPayload(List<String> userIds) {
            this.userIds = userIds;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MentionPayload)) {
                return false;
            }
            MentionPayload that = (MentionPayload) other;
            return Intrinsics.areEqual(this.userIds, that.userIds);
        }

        @Override
        public int hashCode() {
            return this.userIds.hashCode();
        }

        @Override
        public String toString() {
            return "MentionPayloadObject(userIds=" + this.userIds + ")";
        }
    }
}
