package com.zenvavan.glocomgo.pw.events;

import android.text.TextUtils;

import bj.l_2;
import bj.o_2;
import app.chat.Extension;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import cj.c_2;

/**
 * Event sent when a new group has been created
 */
public class GroupCreatedEvent {
    @c_2("id")
    private String groupId;

    @c_2("timestamp")
    private long timestamp;

    @c_2("name")
    private String name;

    @c_2("participant_count")
    private int participantCount;

    @c_2("session_id")
    private String sessionId;

    @c_2("admin")
    private String admin;

    @c_2("group_type")
    private String groupType;

    @c_2("participants_hash")
    private String participantsHash;

    public GroupCreatedEvent(String groupId, long timestamp, String name, int participantCount, String sessionId, String admin, String groupType, String participantsHash) {
        this.groupId = groupId;
        this.timestamp = timestamp;
        this.name = name;
        this.participantCount = participantCount;
        this.sessionId = sessionId;
        this.admin = admin;
        this.groupType = groupType;
        this.participantsHash = participantsHash;
    }

    /**
     * Parses group_created chat event JSON and builds a human readable message to be
     * shown in the chat window.
     *
     * @param chatEvent chat event JSON
     * @param admin     admin's name, if known
     * @return the message, or an empty string if the JSON lacks the admin or the name
     */
    public static String buildCreatedText(o_2 chatEvent, String admin) {
        String result = "";
        // Result stays empty unless both checks pass and the admin element is non-null.
        if (chatEvent.C("admin") && chatEvent.C("name")) {
            l_2 adminElement = chatEvent.B("admin");
            l_2 groupNameElement = chatEvent.B("name");
            String groupName = groupNameElement.p();
            if (adminElement != null) {
                String adminId = adminElement.p();
                // A null admin is treated like an empty one so the name lookup below still runs.
                if (admin == null) {
                    admin = "";
                }
                // The current user's own extension always becomes "you", even when a name was
                // passed in.
                if (adminId.equals(App.getInstance().profile.getExtension())) {
                    admin = App.getInstance().getString(R.string.you);
                } else if (TextUtils.isEmpty(admin)) {
                    // The lookup runs only when no name was supplied; on a miss the admin stays
                    // empty in the text.
                    Extension fromDb = App.roomDb.extensionDao().getByName(adminId);
                    if (fromDb != null && fromDb.getName() != null) {
                        admin = fromDb.getName();
                    }
                }
                // The admin is the display name resolved above, while groupName comes straight
                // from the JSON.
                result = App.getInstance().getString(R.string.event_group_created, admin, groupName);
            }
        }
        return result;
    }

    /**
     * Creates JSON representation of this event and returns it.
     *
     * @return JSON representation of this event
     */
    public String toJson() {
        // Writes only event, admin and name, the keys that buildCreatedText reads back.
        o_2 json = new o_2();
        json.z("event", "chat_event_group_created");
        // admin here is the raw value that buildCreatedText compares with the profile extension,
        // not a display name.
        json.z("admin", admin);
        json.z("name", name);

        return App.getInstance().gson.s(json);
    }

    public String getAdmin() {
        return admin;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public String getParticipantsHash() {
        return participantsHash;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "GroupCreatedEvent{" +
                "name='" + name + '\'' +
                ", participantCount=" + participantCount +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
