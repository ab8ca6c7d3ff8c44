/*
 * Describes one conference participant decoded by Gson. Conference.Participant.from copies its
 * number, name, participantUid, mute value and talking text into a Participant. The separate uid
 * field is kept beside participantUid and is not copied.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
public class ConferenceParticipantEvent extends BaseEvent {

    @SerializedName("participant_uid")
    private String participantUid;

    @SerializedName("name")
    private String name;

    @SerializedName("num")
    private String number;

    @SerializedName("uid")
    private String uid;

    @SerializedName("mute")
    private int mute;

    @SerializedName("talking")
    private String talking;

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getParticipantUid() {
        return participantUid;
    }

    public String getTalking() {
        return talking;
    }

    public String getUid() {
        return uid;
    }

    public boolean isMuted() {
        // Only the value 1 counts as muted; 0 and every other number read as unmuted.
        return mute == 1;
    }

    public boolean isTalking() {
        // True only for the exact lowercase string "on"; null, "off" and "ON" all give false.
        return talking != null && talking.equals("on");
    }

    @Override
    public String toString() {
        return "ConferenceParticipantEvent{" +
                "participantUid='" + participantUid + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", uid='" + uid + '\'' +
                ", mute=" + mute +
                '}';
    }
}
