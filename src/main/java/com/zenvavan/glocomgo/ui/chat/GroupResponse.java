/*
 * Gson-mapped description of a group, used as the group field of SessionResponse and
 * SessionWithMessagesResponse. It has no setters, so values come only from deserialization. A
 * missing key leaves the strings and icon null, the count 0 and both flags false.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
public class GroupResponse {
    @SerializedName("participant_count")
    private int participantCount;
    @SerializedName("muted")
    private boolean muted;
    @SerializedName("name")
    private String name;
    /**
     * Kept as a raw JsonElement, so any JSON shape deserializes without a fixed type, and a reader
     * must check its kind before using it.
     */
    @SerializedName("icon")
    private com.google.gson.JsonElement icon;
    @SerializedName("admin")
    private String admin;
    @SerializedName("active")
    private boolean active;
    @SerializedName("group_type")
    private String groupType;
    /**
     * Exposed through a getter but left out of toString.
     */
    @SerializedName("participants_hash")
    private String participantsHash;

    public String getAdmin() {
        return admin;
    }

    public String getGroupType() {
        return groupType;
    }

    public com.google.gson.JsonElement getIcon() {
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

    /**
     * Leaves out icon and participantsHash, and prints the boolean active inside quotes as if it
     * were a string.
     */
    @Override
    public String toString() {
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
