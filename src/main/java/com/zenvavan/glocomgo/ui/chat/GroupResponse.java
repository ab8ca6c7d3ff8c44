package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

/**
 * Group details of a session. The icon and participantsHash are readable but left out of toString.
 */
public class GroupResponse {
    @c_2("participant_count")
    private int participantCount;
    @c_2("muted")
    private boolean muted;
    @c_2("name")
    private String name;
    @c_2("icon")
    private bj.l_2 icon;
    @c_2("admin")
    private String admin;
    @c_2("active")
    private boolean active;
    @c_2("group_type")
    private String groupType;
    @c_2("participants_hash")
    private String participantsHash;

    public String getAdmin() {
        return admin;
    }

    public String getGroupType() {
        return groupType;
    }

    public bj.l_2 getIcon() {
        return icon;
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

    public boolean isActive() {
        return active;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public String toString() {
        // Here active is printed in quotes, unlike muted.
        return "GroupResponse{" +
                "participantCount=" + participantCount +
                ", muted=" + muted +
                ", name='" + name + '\'' +
                ", admin='" + admin + '\'' +
                ", active='" + active + '\'' +
                ", groupType='" + groupType + '\'' +
                '}';
    }
}
