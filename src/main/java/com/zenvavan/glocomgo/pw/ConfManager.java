/*
 * Holds the conferences the app knows about: static ones in a plain list, and dynamic ones in a
 * list wrapped in MutableLiveData so observers can follow them. Participant and lifecycle commands
 * find their target by uid, searching static conferences before dynamic ones. When no conference
 * matches, they log and do nothing. Dynamic changes edit one list instance in place and then call
 * postValue, so getDynamicConferences sees a change at once while observers are notified later on
 * the main thread. It also records which conference uids were marked as started by this user.
 */
package com.zenvavan.glocomgo.pw;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvavan.glocomgo.pw.model.Conference;
import app.groupicon.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConfManager {

    // Contains all data related to current state of glocom conferences.
    public static final String TAG = ConfManager.class.getSimpleName();

    /**
     * A plain list without notifications; a list passed to setStaticConferences is used by the
     * next lookup.
     */
    private ArrayList<Conference> staticConferences;

    /**
     * Starts with an empty list and keeps that same list object, because every method here mutates
     * getValue() instead of posting a new list.
     */
    private MutableLiveData<ArrayList<Conference>> liveDataDynamicConferences;
    /**
     * Uids added by setStartedByMe and checked by startedByMe.
     */
    private List<String> myConfs;

    public ConfManager() {

        staticConferences = new ArrayList<>();
        liveDataDynamicConferences = new MutableLiveData<>(new ArrayList<Conference>());
        myConfs = new ArrayList<>();
    }

    public ArrayList<Conference> getStaticConferences() {
        if (staticConferences == null) {
            staticConferences = new ArrayList<>();
        }
        return staticConferences;
    }

    public void setStaticConferences(ArrayList<Conference> staticConferences) {
        this.staticConferences = staticConferences;
    }

    /**
     * Returns the live list itself, not a copy, so a caller that edits it changes the stored state
     * without notifying observers.
     */
    public ArrayList<Conference> getDynamicConferences() {
        return liveDataDynamicConferences.getValue();
    }

    /**
     * Observers get the same list instance back. If several posts happen before the main thread
     * runs, LiveData delivers only the last one.
     */
    public void addDynamicConference(Conference conference) {
        ArrayList<Conference> value = liveDataDynamicConferences.getValue();
        value.add(conference);
        liveDataDynamicConferences.postValue(value);
    }

    /**
     * Removal relies on Conference equality; when nothing is equal, the list is unchanged but is
     * still reposted.
     */
    public void removeDynamicConference(Conference conference) {
        Logger.debug(TAG, "remove from thread"+Thread.currentThread());

        ArrayList<Conference> value = liveDataDynamicConferences.getValue();
        value.remove(conference);
        liveDataDynamicConferences.postValue(value);
    }

    public void clearDynamicConferences() {
        // The current list is emptied in place and reposted, like the other changes here.
        ArrayList<Conference> value = liveDataDynamicConferences.getValue();
        value.clear();
        liveDataDynamicConferences.postValue(value);
    }

    /**
     * @return LiveData of ArrayList of Dynamic Conferences
     */
    public LiveData<ArrayList<Conference>> getLiveDynamicConferences() {
        return liveDataDynamicConferences;
    }

    /**
     * The current list is refilled in place, so getDynamicConferences() sees the new entries at
     * once; observers are notified later on the main thread.
     */
    public void setDynamicConferences(ArrayList<Conference> value) {
        ArrayList<Conference> current = liveDataDynamicConferences.getValue();
        // When the caller passes the live list itself, clearing it would also empty the source
        // before addAll and leave an empty list, so the copy is skipped in that case.
        if (current != value) {
            current.clear();
            current.addAll(value);
        }
        liveDataDynamicConferences.postValue(current);
    }

    /**
     * Adds participant into target conference
     * @param conferenceUid target conference
     * @param participant new participant in the conference
     */
    public void joinConference(String conferenceUid, Conference.Participant participant) {

        Logger.debug(TAG, "joinConference conferenceUid="+conferenceUid+" participant="+participant);
        Conference targetConf = null;
        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                targetConf = conference;
                break;
            }
        }

        // Dynamic conferences are searched only when no static one has the uid, so a static match
        // wins if both share it.
        if (targetConf == null) {
            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    targetConf = conference;
                    break;
                }
            }
        }

        if (targetConf == null) {
            // Conference not found. Ignore command.
            Logger.error(TAG, "target conference not found");
        } else {
            targetConf.addParticipant(participant);
        }
    }


    /**
     * Removes participant from conference
     * @param conferenceUid target conference
     * @param participant target participant
     */
    public void leaveConference(String conferenceUid, Conference.Participant participant) {

        Conference targetConf = null;
        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                targetConf = conference;
                break;
            }
        }

        // The same static-then-dynamic search as joinConference; the participant is removed from
        // whichever conference is found first.
        if (targetConf == null) {
            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    targetConf = conference;
                    break;
                }
            }
        }

        if (targetConf == null) {
            // Conference not found. Ignore command.
            Logger.error(TAG, "target conference not found");
        } else {
            targetConf.removeParticipant(participant);
        }
    }

    /**
     * Merges a started conference into an existing entry with the same number, searching static
     * entries first, by copying its uid, dynamic flag, name and number. Only a number found
     * nowhere is added as a new dynamic conference. Example: a static conference "8000" receiving
     * a start for "8000" stays in the static list but takes the new uid.
     */
    public void startConference(Conference conference) {

        boolean foundInStatic = false;
        for (Conference conf : getStaticConferences()) {
            if (conf.getNumber().equals(conference.getNumber())) {
                foundInStatic = true;
                conf.setUid(conference.getUid());
                conf.setDynamicConf(conference.getDynamicConf());
                conf.setName(conference.getName());
                conf.setNumber(conference.getNumber());
                Logger.debug(TAG, "updated existing conference");

                break;
            }
        }
        // Updating an entry already in the dynamic list changes that object in place without
        // posting, so observers are not told about the new uid or name.
        boolean foundInDynamic = false;
        if (!foundInStatic) {
            for (Conference conf : getDynamicConferences()) {
                if (conf.getNumber().equals(conference.getNumber())) {
                    foundInDynamic = true;
                    conf.setUid(conference.getUid());
                    conf.setDynamicConf(conference.getDynamicConf());
                    conf.setName(conference.getName());
                    conf.setNumber(conference.getNumber());
                    Logger.debug(TAG, "updated existing conference");
                    break;
                }
            }
        }
        if (!foundInStatic && !foundInDynamic) {
            addDynamicConference(conference);
            Logger.debug(TAG, "startConference: ADDED NEW DYNAMIC CONFERENCE ON START BECAUSE NOT FOUND IN STATIC OR DYNAMIC. Conf: "+ conference+ "  static: "+getStaticConferences());

        }
    }

    /**
     * Only dynamic conferences are searched and removed, so finishing a static conference leaves
     * it in the static list.
     */
    public void finishConference(String uid) {
        Conference targetConf = null;
        for (Conference conference : getDynamicConferences()) {
            if (conference.getUid().equals(uid)) {
                targetConf = conference;
                break;
            }
        }

        if (targetConf == null) {
            // Conference not found. Ignore command.
            Logger.warn(TAG, "target conference not found for uid " + uid);
        } else {
            removeDynamicConference(targetConf);
            Logger.debug(TAG, "removed conference " + targetConf);
        }
    }

    public Conference getDynamicConferenceByNumber(String number) {
        for (Conference conference : getDynamicConferences()) {
            if (conference.getNumber().equals(number)) {
                return conference;
            }
        }
        return null;
    }

    public Conference getDynamicConference(String uid) {
        for (Conference conference : getDynamicConferences()) {
            if (conference.getUid().equals(uid)) {
                return conference;
            }
        }
        return null;
    }

    public Conference getStaticConference(String uid) {
        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(uid)) {
                return conference;
            }
        }
        return null;
    }

    /**
     * Static entries win over dynamic entries with the same uid; CallUIContactInfo uses this to
     * resolve a call's conference id.
     */
    public Conference getConference(String uid) {
        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(uid)) {
                return conference;
            }
        }
        for (Conference conference : getDynamicConferences()) {
            if (conference.getUid().equals(uid)) {
                return conference;
            }
        }
        return null;
    }

    /**
     * Uses the same static-then-dynamic order but matches by number. A null number matches
     * nothing, because it is only ever the argument of equals.
     */
    public Conference getConferenceByNumber(String number) {
        for (Conference conference : getStaticConferences()) {
            if (conference.getNumber().equals(number)) {
                return conference;
            }
        }
        for (Conference conference : getDynamicConferences()) {
            if (conference.getNumber().equals(number)) {
                return conference;
            }
        }
        return null;
    }

    /**
     * Finds the conference with the same search as joinConference; the flag itself is applied by
     * Conference.setParticipantMuted. setParticipantTalking below follows the same pattern.
     */
    public void setParticipantMuted(String conferenceUid, String participantCid, boolean isMuted) {
        Conference targetConf = null;
        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                targetConf = conference;
                break;
            }
        }

        if (targetConf == null) {
            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    targetConf = conference;
                    break;
                }
            }
        }

        if (targetConf == null) {
            // Conference not found. Ignore command.
            Logger.error(TAG, "target conference not found");
        } else {
            targetConf.setParticipantMuted(participantCid, isMuted);
        }
    }

    public void setParticipantTalking(String conferenceUid, String participantCid, boolean isTalking) {
        Conference targetConf = null;
        for (Conference conference : getStaticConferences()) {
            if (conference.getUid().equals(conferenceUid)) {
                targetConf = conference;
                break;
            }
        }

        if (targetConf == null) {
            for (Conference conference : getDynamicConferences()) {
                if (conference.getUid().equals(conferenceUid)) {
                    targetConf = conference;
                    break;
                }
            }
        }

        if (targetConf == null) {
            // Conference not found. Ignore command.
            Logger.error(TAG, "target conference not found");
        } else {
            targetConf.setParticipantTalking(participantCid, isTalking);
        }
    }

    /**
     * Returns the first conference, static before dynamic, that has a participant with a matching
     * cid. A participant listed in several conferences is reported only for the first one.
     */
    public Conference getConferenceForParticipant(String participantCid) {

        Logger.debug(TAG, "getConferenceForParticipant extension="+participantCid);


        for (Conference conf : getStaticConferences()) {
            for (Conference.Participant participant : conf.getParticipants()) {
                if (participant.getCid().equals(participantCid)) {
                    return conf;
                }
            }
        }

        for (Conference conf : getDynamicConferences()) {
            for (Conference.Participant participant : conf.getParticipants()) {
                if (participant.getCid().equals(participantCid)) {
                    return conf;
                }
            }
        }
        return null;
    }

    public boolean startedByMe(String uid) {
        return myConfs.contains(uid);
    }

    /**
     * Removing before adding keeps a single copy of each uid, however often the same conference is
     * marked.
     */
    public void setStartedByMe(String uid) {
        myConfs.remove(uid);
        myConfs.add(uid);
    }
}
