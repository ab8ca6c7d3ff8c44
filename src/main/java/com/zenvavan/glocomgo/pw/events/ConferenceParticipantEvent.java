package com.zenvavan.glocomgo.pw.events;

import cj.c_2;

/**
 * Conference.Participant takes its cid from getNumber and its uid from getParticipantUid, not from
 * getUid.
 */
public class ConferenceParticipantEvent extends BaseEvent {

    @c_2("participant_uid")
    private String participantUid;

    @c_2("name")
    private String name;

    @c_2("num")
    private String number;

    @c_2("uid")
    private String uid;

    @c_2("mute")
    private int mute;

    @c_2("talking")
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

    /**
     * Only the value 1 counts as muted; 0 or any other value reads as not muted.
     */
    public boolean isMuted() {
        return mute == 1;
    }

    /**
     * Exact, case-sensitive match on "on"; null or "ON" read as not talking.
     */
    public boolean isTalking() {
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
