/*
 * Sends a reaction on one chat message and decides whether the request adds, changes or removes
 * the user's reaction. send records the reaction type through the analytics repository and fills
 * in the message's session, message, user and optional thread ids. It derives the status from the
 * new type and the message's stored myReaction, then sends the request with the instance's
 * ReactionCallback. The nested ReactionType enum holds the status codes and looks each constant up
 * by its code.
 */
package app.chat.action;

import app.analytics.AnalyticsRepository;

import app.chat.ChatMessage;

import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.pwcommand.PwConnection;
import com.zenvavan.glocomgo.pwcommand.PwRequest;

import app.conference.PwCommand;
import app.conference.PwResponse2;

import java.util.LinkedHashMap;
import java.util.Map;

import app.groupicon.Logger;

public final class ReactionAction {
    public static final Companion FACTORY = new Companion(null);
    public static final int MAX_REACTIONS = 8;
    private final ChatMessage chatMessage;
    private final ReactionCallback callback;
    private final int reactionType;

    public ReactionAction(ChatMessage chatMessage, int reactionType) {
        this.chatMessage = chatMessage;
        this.reactionType = reactionType;
        this.callback = new ReactionCallback();
    }

    public final void send(PwConnection pwConnection, AnalyticsRepository analyticsRepository) {
        // Returning before analytics are tracked means a reaction that is never sent is also never
        // recorded.
        if (pwConnection == null) return;
        analyticsRepository.trackReaction(reactionType);
        PwCommand pwAction = new PwCommand("chat_action_msg_reaction");
        com.google.gson.JsonObject action = pwAction.getAction();
        action.addProperty("actionid", "ACTION_MESSAGE_REACTION");
        action.addProperty("session_id", chatMessage.sessionId);
        action.addProperty("msg_id", chatMessage.uid);
        action.addProperty("user_id", chatMessage.from);
        // A message with no thread leaves out the key entirely rather than sending an empty value.
        if (!(chatMessage.threadId == null || chatMessage.threadId.length() == 0)) {
            action.addProperty("thread_id", chatMessage.threadId);
        }
        // The checks run in this order, so the first match wins. Choosing NONE always deletes. For
        // a type t other than NONE: a stored myReaction of t gives DELETE (2), a stored NONE gives
        // NEW (0), and any other stored type gives UPDATE (1).
        if (reactionType == ReactionsView.ReactionListener.NONE.getValue()) {
            action.addProperty("reaction_status", ReactionType.DELETE.getValue());
        } else if (reactionType == chatMessage.myReaction) {
            action.addProperty("reaction_status", ReactionType.DELETE.getValue());
        } else if (chatMessage.myReaction == ReactionsView.ReactionListener.NONE.getValue()) {
            action.addProperty("reaction_status", ReactionType.NEW.getValue());
        } else {
            action.addProperty("reaction_status", ReactionType.UPDATE.getValue());
        }
        // reaction_type is sent even for deletes, and then carries either NONE or the type being
        // removed.
        action.addProperty("reaction_type", reactionType);
        pwAction.setActionId("ACTION_MESSAGE_REACTION");
        PwRequest request = pwConnection.createTypedRequest(pwAction, PwResponse2.class);
        request.sendRequest(this.callback);
        Logger.info("CHAT_MESSAGE_REACTION", "pwAction: " + pwAction);
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public enum ReactionType {
        NEW(0),
        UPDATE(1),
        DELETE(2);

        public static final Companion FACTORY = new Companion(null);
        private static final Map<Integer, ReactionType> BY_VALUE;
        private final int value;

        static {
            ReactionType[] values = values();
            // Sized for only three constants, the computed capacity is below 16, so 16 is used.
            int capacity = kotlin.ranges.RangesKt.coerceAtLeast(kotlin.collections.MapsKt.mapCapacity(values.length), 16);
            Map<Integer, ReactionType> linkedHashMap = new LinkedHashMap<>(capacity);
            for (ReactionType reactionType : values) {
                linkedHashMap.put(reactionType.value, reactionType);
            }
            BY_VALUE = linkedHashMap;
        }

        ReactionType(int value) {
            this.value = value;
        }

        public static final Map getMap() {
            return BY_VALUE;
        }

        public final int getValue() {
            return this.value;
        }

        public static final class Companion {
            private Companion() {

            }

            public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Any value other than 0, 1 or 2 returns null, because only those codes are keys in
             * BY_VALUE.
             */
            public final ReactionType fromValue(int value) {
                return (ReactionType) getMap().get(value);
            }
        }
    }
}
