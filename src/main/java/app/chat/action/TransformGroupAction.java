/*
 * Asks the server to turn the group chat identified by sessionId into a shared group.
 * transformToSharedGroup records the event in analytics, then sends a chat_action_transform_group
 * command whose action id comes from the session id, and hands the reply to a new
 * TransformGroupListener. A null connection skips both the analytics call and the send.
 */
package app.chat.action;

import app.analytics.AnalyticsRepository;

import app.conference.PwCommand;
import app.conference.PwResponse2;

import com.zenvavan.glocomgo.pwcommand.PwConnection;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TransformGroupAction {
    public static final Companion Companion = new Companion(null);
    private final String sessionId;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TransformGroupAction(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void transformToSharedGroup(PwConnection pwConnection, AnalyticsRepository firebaseAnalyticsRepository) {
        if (pwConnection != null) {
            firebaseAnalyticsRepository.trackTransformGroup();
            // Example: session "s1" gives "CHAT_ACTION_TRANSFORM_GROUP_s1", which is set both in
            // the payload and on the command.
            String actionId = "CHAT_ACTION_TRANSFORM_GROUP_" + this.sessionId;
            PwCommand pwAction = new PwCommand("chat_action_transform_group");
            pwAction.getAction().addProperty("session_id", this.sessionId);
            pwAction.getAction().addProperty("actionid", actionId);
            pwAction.setActionId(actionId);
            pwConnection.createTypedRequest(pwAction, PwResponse2.class).sendRequest(new TransformGroupListener());
        }
    }

    public final void unregister() {
        // Posts this object itself to the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }
}
