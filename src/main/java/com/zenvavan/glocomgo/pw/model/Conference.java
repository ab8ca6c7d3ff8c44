/*
 * Models a conference call and its participant list. It is either decoded by Gson from the calls
 * response or built from a ConferenceEvent by from. Participants are matched two ways: by cid in
 * addParticipant, findParticipant and hasParticipant, and by uid in equals, removal, mute and
 * talking updates. getUid falls back to the number and stores it, so a conference without a uid is
 * identified by its number from then on. Each Participant keeps a small integer status that sets
 * its label, its category and whether it counts as active.
 */
package com.zenvavan.glocomgo.pw.model;

import app.groupicon.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.ConferenceEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;

import java.util.ArrayList;
import java.util.Objects;

public class Conference extends AbstractCall {

    public static final String TAG = "Conference";

    @SerializedName("uid")
    private String uid;

    @SerializedName("dynamic_conf")
    private int dynamicConf;

    @SerializedName("name")
    private String name;

    @SerializedName("number")
    private String number;

    @SerializedName("participants")
    private ArrayList<Participant> participants = new ArrayList<>();

    public static Conference from(ConferenceEvent event) {
        Conference conference = new Conference();
        conference.setUid(event.getUid());
        conference.setDynamicConf(event.getDynamicConf());
        conference.setName(event.getName());
        conference.setNumber(event.getNumber());

        // A dynamic conference (dynamicConf 1) gets the localized dynamic-conference label instead
        // of the event's name.
        if ( event.getDynamicConf() == 1 ) {
            conference.setName(App.getInstance().getBaseContext().getString(R.string.dynamic_conference));
        }

        return conference;
    }

    public int countActiveParticipants() {
        int count = 0;

        // Counts participants with status 0 or 4; for example, statuses [0, 3, 4, 5] give 2.
        for(Participant participant : participants) {

            if (participant.isActive()) {
                count++;
            }
        }

        return count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Conference that = (Conference) o;
        // Compares dynamicConf, number and the raw uid field but not name or participants. It
        // reads uid directly, so the number fallback in getUid does not apply here.
        return dynamicConf == that.dynamicConf &&
                Objects.equals(number, that.number) && Objects.equals(uid, that.uid);
    }

    public Participant findParticipant(String partCid) {
        for(Participant participant : participants) {
            // Returns the first participant whose cid equals partCid, or null. cid is
            // dereferenced, so every stored participant needs a non-null cid; it defaults to "",
            // but setNumber or setCid can set null.
            if ( participant.getCid().equals(partCid) ) {
                return participant;
            }
        }
        return null;
    }

    public String getUid() {
        // isEmpty treats null and "" alike; for example, uid "" with number "8000" sets uid to
        // "8000", and it stays that way.
        if (TextUtils.isEmpty(uid)) {
            uid = number;
        }
        return uid;
    }

    public boolean hasParticipant(String cid) {
        for(Participant participant : participants) {
            if ( participant.getCid().equals(cid) ) {
                return true;
            }
        }
        return false;
    }

    public void addParticipant(Participant participant) {
        for(Participant p : participants) {
            // If a participant with the same cid is already present, that entry is updated in
            // place instead of growing the list: status becomes 4, statusText "Completed", and uid
            // becomes the newcomer's uid.
            if (p.getCid().equals(participant.getCid())) {
                p.setStatus(4);
                p.setStatusText("Completed");
                p.setUid(participant.getUid());
                Logger.warn(TAG, participant + " is already in conf");
                return;
            }
        }

        // Reached only when no cid matched. contains uses Participant.equals, which compares uid,
        // so a new cid with an existing uid marks that stored entry Completed instead of adding
        // it.
        if ( !participants.contains(participant) ) {
            participants.add(participant);
        } else {
            // indexOf also compares by uid, so both calls find the same stored entry.
            participants.get(participants.indexOf(participant)).setStatus(4);
            participants.get(participants.indexOf(participant)).setStatusText("Completed");
            Logger.warn(TAG, participant + " is already in conf");
        }
    }

    public void removeParticipant(Participant participant) {

        Logger.debug(TAG, "leaveParticipant: " + participant);
        // Removal matches by uid through equals, so a Participant built from an event removes the
        // stored entry that has the same uid, even if it is a different object.
        if ( participants.contains(participant) ) {
            participants.remove(participant);
        } else {
            Logger.warn(TAG, participant + " is not in conf");
        }
    }

    public void setParticipantMuted(String uid, boolean muted) {
        // A null uid is ignored; otherwise only the first participant with that uid is changed, to
        // muted 1 or 0.
        if ( uid == null ) {
            return;
        }

        for(Participant participant : participants) {
            if ( uid.equals(participant.getUid()) ) {
                participant.setMuted(muted ? 1 : 0);
                break;
            }
        }
    }

    public void setParticipantTalking(String uid, boolean talking) {
        for(Participant participant : participants) {
            // Unlike setParticipantMuted, this updates every participant that matches, and a null
            // uid simply matches nothing; participants without a uid are skipped.
            if ( !TextUtils.isEmpty(participant.getUid() ) && participant.getUid().equals(uid) ) {
                participant.setTalking(talking ? "on" : "off");
            }
        }
    }

    public int getDynamicConf() {
        return dynamicConf;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public ArrayList<Participant> getParticipants() {
        // Returns the live list, so changes made by callers affect this conference directly.
        return participants;
    }

    public void setDynamicConf(int dynamicConf) {
        this.dynamicConf = dynamicConf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setParticipants(ArrayList<Participant> participants) {
        // Replaces the list reference; a null list makes the participant loops above throw
        // NullPointerException.
        this.participants = participants;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Conference{" +
                "dynamicConf=" + dynamicConf +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", uid='" + uid + '\'' +
                ", participants=" + participants +
                '}';
    }

    /**
     * One conference member: the JSON fields plus a locally set status, statusText and an order
     * stamp.
     */
    public static class Participant {

        /**
         * Starts as "" so cid comparisons work on participants that arrive without a cid;
         * setNumber writes this field.
         */
        @SerializedName("cid")
        private String cid = "";

        @SerializedName("cid_name")
        private String cidName;

        @SerializedName("muted")
        private int muted;

        @SerializedName("talking")
        private String talking;

        @SerializedName("uid")
        private String uid;

        private int status;

        private String statusText;

        /**
         * Participants are listed in the order they became known.
         */
        private final transient long order = NEXT_ORDER.getAndIncrement();

        /**
         * One counter shared by every Participant in the process. The order initializer draws from
         * it on each construction, including when Gson uses the no-arg constructor, while
         * transient keeps Gson from reading or writing order.
         */
        private static final java.util.concurrent.atomic.AtomicLong NEXT_ORDER = new java.util.concurrent.atomic.AtomicLong();

        public long getOrder() {
            return order;
        }

        public static Participant from(ConferenceParticipantEvent event) {
            // Puts number into cid, name into cidName and the event's participantUid, not its uid,
            // into uid; status stays 0.
            Participant participant = new Participant();
            participant.setNumber(event.getNumber());
            participant.setName(event.getName());
            participant.setUid(event.getParticipantUid());
            participant.setMuted(event.getMute());
            participant.setTalking(event.getTalking());
            return participant;
        }

        public String getStatusText(Context context) {
            // Maps status to a localized resource string: 1 calling, 2 ringing, 3 connected, 0 and
            // 4 completed, 5 no_answer, and any other value to an empty string.
            switch ( status ) {
                case 1: return context.getString(R.string.calling);
                case 2: return context.getString(R.string.ringing);
                case 3: return context.getString(R.string.connected);
                case 0:
                case 4: return context.getString(R.string.completed);
                case 5: return context.getString(R.string.no_answer);
                default:
                    return "";
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Participant that = (Participant) o;
            // Equality and hashCode use only uid, so two participants with null uids are equal.
            return uid != null ? uid.equals(that.uid) : that.uid == null;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) { this.cid = cid; }

        public String getCidName() {
            return cidName;
        }

        public int getStatusCategory() {
            // Status 0 maps to category 0, status 4 to category 1, and every other status to 2;
            // for example, status 3 gives 2.
            switch (status) {
                case 0:
                    return 0;

                case 4:
                    return 1;

                default:
                    return 2;
            }
        }

        public int getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public boolean isActive() {
            return status == 0 || status == 4;
        }

        @Override
        public int hashCode() {
            return uid != null ? uid.hashCode() : 0;
        }

        public boolean isMuted() {
            return muted == 1;
        }

        public void setNumber(String cid) {
            this.cid = cid;
        }

        public void setName(String cidName) {
            this.cidName = cidName;
        }

        public void setMuted(int muted) {
            this.muted = muted;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTalking(String talking) {
            this.talking = talking;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "Participant{" +
                    "cid='" + cid + '\'' +
                    ", cidName='" + cidName + '\'' +
                    ", muted=" + muted +
                    ", talking='" + talking + '\'' +
                    ", uid='" + uid + '\'' +
                    ", status=" + status +
                    ", statusText='" + statusText + '\'' +
                    '}';
        }
    }
}
