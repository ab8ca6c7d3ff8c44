/*
 * Builds a chat command that asks the server to make one user an admin of one chat session. The
 * session and user ids are fixed when the object is built. send delivers the command over a
 * connection, and the reply goes to an AssignAdminCallback that each instance creates. register
 * does not send anything; it posts the object itself on the default EventBus for subscribers to
 * handle.
 */
package app.chat.action;

import com.zenvavan.glocomgo.pwcommand.PwConnection;
import com.zenvavan.glocomgo.pwcommand.PwRequest;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import app.conference.PwCommand;
import app.conference.PwResponse2;

public final class AssignAdminAction extends PwEvents.PwEvent {
    public static final Companion FACTORY = new Companion(null);
    private final AssignAdminCallback listener;
    private final String sessionId;
    private final String userId;

    public AssignAdminAction(String sessionId, String userId) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.listener = new AssignAdminCallback();
    }

    public final void send(PwConnection pwConnection) {
        // A null connection turns send into a silent no-op: no command is built and the callback
        // never runs.
        if (pwConnection == null) {
            return;
        }
        PwCommand pwAction = new PwCommand("chat_action_assign_admin");
        pwAction.getAction().addProperty("actionid", "CHAT_ACTION_ASSIGN_ADMIN");
        pwAction.getAction().addProperty("session_id", this.sessionId);
        pwAction.getAction().addProperty("user_id", this.userId);
        pwAction.setActionId("CHAT_ACTION_ASSIGN_ADMIN");
        PwRequest request = pwConnection.createTypedRequest(pwAction, PwResponse2.class);
        request.sendRequest(this.listener);
    }

    public final void register() {
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
