/*
 * Sends a new icon body for the group chat identified by sessionId. updateGroupIcon records the
 * event in analytics, then sends a chat_action_update_group_icon command carrying the session id,
 * the body and an action id built from the session id, and hands the reply to a new
 * UpdateGroupIconListener. A null connection skips both the analytics call and the send.
 */
package app.chat.action;

import app.analytics.AnalyticsRepository;

import app.conference.PwCommand;
import app.conference.PwResponse2;

import com.zenvavan.glocomgo.pwcommand.PwConnection;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateGroupIcon {
    public static final Companion Companion = new Companion(null);

    private final String sessionId;
    private final String body;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public UpdateGroupIcon(String sessionId, String body) {
        this.sessionId = sessionId;
        this.body = body;
    }

    public final void updateGroupIcon(PwConnection pwConnection, AnalyticsRepository analytics) {
        if (pwConnection != null) {
            analytics.trackUpdateGroupIcon();
            // Example: session "s1" gives "CHAT_ACTION_UPDATE_GROUP_ICON_s1", which is set both in
            // the payload and on the command.
            String actionId = "CHAT_ACTION_UPDATE_GROUP_ICON_" + this.sessionId;
            PwCommand pwAction = new PwCommand("chat_action_update_group_icon");
            pwAction.getAction().addProperty("session_id", this.sessionId);
            // The body is passed through exactly as given to the constructor.
            pwAction.getAction().addProperty("body", this.body);
            pwAction.getAction().addProperty("actionid", actionId);
            pwAction.setActionId(actionId);
            pwConnection.createTypedRequest(pwAction, PwResponse2.class).sendRequest(new UpdateGroupIconListener());
        }
    }

    public final void unregister() {
        // Posts this object itself to the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }
}
