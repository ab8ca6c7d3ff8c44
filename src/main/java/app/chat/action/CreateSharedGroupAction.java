/*
 * Sends a command to create a shared chat group from a name and a list of participant ids. The
 * reply goes to a CreateSharedGroupCallback that each instance owns. The list is kept by reference
 * and only turned into JSON at send time, so changes the caller makes to it before send are
 * included. register posts the object on the default EventBus instead of sending it.
 */
package app.chat.action;

import com.zenvavan.glocomgo.pwcommand.PwConnection;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import app.conference.PwCommand;
import app.conference.PwResponse2;

import java.util.List;

public final class CreateSharedGroupAction extends PwEvents.PwEvent {
    public static final Companion FACTORY = new Companion(null);
    public static final int MAX_PARTICIPANTS = 8;
    private final CreateSharedGroupCallback callback;
    private final String groupName;
    private final List<String> participants;

    public CreateSharedGroupAction(String groupName, List<String> participants) {
        this.groupName = groupName;
        this.participants = participants;
        this.callback = new CreateSharedGroupCallback();
    }

    private final com.google.gson.JsonArray buildParticipants() {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        // Participants are added in list order, and an empty list gives an empty array. A null
        // list fails here when send runs.
        for (String participant : participants) {
            array.add(participant);
        }
        return array;
    }

    public final void send(PwConnection pwConnection) {
        // With no connection, nothing is sent and the callback is never called.
        if (pwConnection == null) {
            return;
        }
        PwCommand pwAction = new PwCommand("chat_action_create_shared_group");
        pwAction.getAction().addProperty("actionid", "CHAT_ACTION_CREATE_SHARED_GROUP");
        pwAction.getAction().addProperty("name", this.groupName);
        pwAction.getAction().add("participants", buildParticipants());
        pwAction.setActionId("CHAT_ACTION_CREATE_SHARED_GROUP");
        pwConnection.createTypedRequest(pwAction, PwResponse2.class).sendRequest(this.callback);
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
