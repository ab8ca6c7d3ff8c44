/*
 * Tracks PBX conferences in two collections: a static list kept inside a LiveData for the screens,
 * and a dynamic list that is replaced as a whole from the PBX room list. Lookups by uid or number
 * scan the dynamic list first, then the static one. A participant change finds the conference,
 * changes it in place, and then dispatchToStore hands it to DynamicConferencesManager or
 * ConferenceStateHolder according to its dynamic flag. Adding, removing and clearing change the
 * static list in place, repost it and mirror the change into DynamicConferencesManager. Pending
 * uids and the numbers of conferences this user started are kept alongside.
 */
package app.conference;

import app.groupicon.Logger;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;
import java.util.List;

public class ConferenceManager {

    public static final String TAG = "ConferenceManager";

    /**
     * Plain list that setDynamicConferences replaces with the caller's own list object; observers
     * learn of it only through dynamicConferencesLive and the state holder.
     */
    private ArrayList<Conference> dynamicConferences;

    /**
     * Starts with an empty list and afterwards is only reposted with that same list, so getValue
     * never returns null and add, remove and clear all work on one list object.
     */
    private MutableLiveData<ArrayList<Conference>> staticConferencesLive;

    private final MutableLiveData<ArrayList<Conference>> dynamicConferencesLive = new MutableLiveData<>(new ArrayList<>());

    /**
     * addPendingUid keeps this list free of duplicates.
     */
    private List<String> pendingUids;

    private DynamicConferencesManager store;

    private ConferenceStateHolder flow;

    public ConferenceManager() {
        dynamicConferences = new ArrayList<>();
        staticConferencesLive = new MutableLiveData<>(new ArrayList<>());
        pendingUids = new ArrayList<>();
        // Reads the extension table from App.getInstance(), so the App instance must exist before
        // this manager is built.
        store = new DynamicConferencesManager(App.getInstance().extensionsById);
        flow = new ConferenceStateHolder();
    }

    /**
     * When getDynamicConf() is 1, the conference goes to DynamicConferencesManager; any other
     * value goes to the state holder, which only replaces a model whose number matches.
     */
    private void dispatchToStore(Conference conference) {
        if (conference.getDynamicConf() == 1) {
            store.updateDynamicConference(conference);
        } else {
            flow.updateConference(conference);
        }
    }

    public void addConference(Conference conference) {
        ArrayList<Conference> currentValue = staticConferencesLive.getValue();
        // The list is changed in place before posting, so getValue on this thread sees the new
        // entry at once, before the posted value reaches observers on the main thread.
        currentValue.add(conference);

        staticConferencesLive.postValue(currentValue);

        // The conference is also added to DynamicConferencesManager, whatever its dynamic flag is.
        store.addDynamicConference(conference);
    }

    public void clearConferences() {
        // Like add and remove, clearing changes the existing list in place.
        ArrayList<Conference> currentValue = staticConferencesLive.getValue();
        currentValue.clear();
        staticConferencesLive.postValue(currentValue);

        store.clearDynamicConferences();
    }

    public void removeConferenceByUid(String uid) {
        Conference conference = null;
        // Only the static list is searched; a uid held only by a dynamic conference is logged as
        // not found.
        for (Conference conf : getStaticConferences()) {
            if (conf.getUid().equals(uid)) {
                conference = conf;
                break;
            }
        }

        if (conference == null) {
            Logger.warn(TAG, "target conference not found for uid " + uid);
            return;
        }

        removeConference(conference);

        Logger.debug(TAG, "removed conference " + conference);
    }

    /**
     * Dynamic first: if both lists hold the uid, the dynamic conference is returned.
     */
    public Conference findByUid(String uid) {
        for (Conference dynamicConf : getDynamicConferences()) {
            if (dynamicConf.getUid().equals(uid)) {
                return dynamicConf;
            }
        }

        for (Conference staticConf : getStaticConferences()) {
            if (staticConf.getUid().equals(uid)) {
                return staticConf;
            }
        }

        return null;
    }

    /**
     * Compares getNumber() with the id, dynamic list first and then static; returns null when
     * neither list has it.
     */
    public Conference findByConferenceId(String conferenceId) {
        for (Conference dynamicConf : getDynamicConferences()) {
            if (dynamicConf.getNumber().equals(conferenceId)) {
                return dynamicConf;
            }
        }

        for (Conference staticConf : getStaticConferences()) {
            if (staticConf.getNumber().equals(conferenceId)) {
                return staticConf;
            }
        }

        return null;
    }

    public Conference findStaticByUid(String uid) {
        for (Conference qp : getStaticConferences()) {
            if (qp.getUid().equals(uid)) {
                return qp;
            }
        }
        return null;
    }

    public Conference findDynamicByConferenceId(String conferenceId) {
        for (Conference qp : dynamicConferences) {
            if (qp.getNumber().equals(conferenceId)) {
                return qp;
            }
        }
        return null;
    }

    public ArrayList<Conference> getDynamicConferences() {
        // Recreates an empty list when setDynamicConferences was given null, so the loops in this
        // class can iterate without a null check.
        if (dynamicConferences == null) dynamicConferences = new ArrayList<>();
        return dynamicConferences;
    }

    public ArrayList<Conference> getStaticConferences() {
        return staticConferencesLive.getValue();
    }

    public void joinConference(String conferenceUid, Conference.Participant participant) {

        Logger.debug(TAG, "joinConference conferenceUid="+conferenceUid+" participant="+participant);

        Conference conference = null;

        // Same lookup order as findByUid; when no conference matches, the error is logged and
        // nothing changes.
        for (Conference conf : getDynamicConferences()) {
            if (conf.getUid().equals(conferenceUid)) {
                conference = conf;
                break;
            }
        }

        if (conference == null) {
            for (Conference conf : getStaticConferences()) {
                if (conf.getUid().equals(conferenceUid)) {
                    conference = conf;
                    break;
                }
            }
        }

        if (conference == null) {
            Logger.error(TAG, "target conference not found");
            return;
        }

        // The conference is changed first, so the store or state holder receives it with the new
        // participant already in it.
        conference.addParticipant(participant);
        dispatchToStore(conference);
    }

    public void leaveConference(String conferenceUid, Conference.Participant participant) {
        Conference conference = null;

        for (Conference conf : getDynamicConferences()) {
            if (conf.getUid().equals(conferenceUid)) {
                conference = conf;
                break;
            }
        }

        if (conference == null) {
            for (Conference conf : getStaticConferences()) {
                if (conf.getUid().equals(conferenceUid)) {
                    conference = conf;
                    break;
                }
            }
        }

        if (conference == null) {
            Logger.error(TAG, "target conference not found");
            return;
        }

        // The conference is dispatched whether or not removeParticipant actually removed anyone.
        conference.removeParticipant(participant);
        dispatchToStore(conference);
    }

    public void removeConference(Conference conference) {
        ArrayList<Conference> currentValue = staticConferencesLive.getValue();
        // List.remove drops only the first entry equal to the conference; an absent conference
        // leaves the list as it was, but the list is still reposted and the conference still
        // passed to the store.
        currentValue.remove(conference);

        staticConferencesLive.postValue(currentValue);

        store.removeDynamicConference(conference);
    }

    public void setParticipantState(String conferenceUid, String participantUid, boolean muted) {
        Conference conference = null;

        for (Conference conf : getDynamicConferences()) {
            if (conf.getUid().equals(conferenceUid)) {
                conference = conf;
                break;
            }
        }

        if (conference == null) {
            for (Conference conf : getStaticConferences()) {
                if (conf.getUid().equals(conferenceUid)) {
                    conference = conf;
                    break;
                }
            }
        }

        if (conference == null) {
            Logger.error(TAG, "target conference not found");
            return;
        }

        // Sets the muted flag of one participant; the lookup and the dispatch work as in
        // joinConference.
        conference.setParticipantMuted(participantUid, muted);

        dispatchToStore(conference);
    }

    public void setConferenceState(String conferenceUid, String participantUid, boolean talking) {
        Conference conference = null;

        for (Conference conf : getDynamicConferences()) {
            if (conf.getUid().equals(conferenceUid)) {
                conference = conf;
                break;
            }
        }

        if (conference == null) {
            for (Conference conf : getStaticConferences()) {
                if (conf.getUid().equals(conferenceUid)) {
                    conference = conf;
                    break;
                }
            }
        }

        if (conference == null) {
            Logger.error(TAG, "target conference not found");
            return;
        }

        // Sets the talking flag of one participant, then dispatches the same way
        // setParticipantState does.
        conference.setParticipantTalking(participantUid, talking);

        dispatchToStore(conference);
    }

    public LiveData<ArrayList<Conference>> getLiveConferences() {
        // Carries only the static list; dynamic conferences are published through
        // getLiveDynamicConferences.
        return staticConferencesLive;
    }

    public DynamicConferencesManager getConferenceStore() {
        return store;
    }

    public ConferenceStateHolder getConferenceFlow() {
        return flow;
    }

    public void addPendingUid(String uid) {
        // Remove-then-add moves an existing uid to the end instead of adding it twice: [a, b] plus
        // a gives [b, a].
        pendingUids.remove(uid);
        pendingUids.add(uid);
    }

    public boolean isPendingUid(String uid) {
        return pendingUids.contains(uid);
    }

    public void setDynamicConferences(ArrayList<Conference> conferences) {
        // The list is stored as given, not copied, so later changes the caller makes to it show up
        // in lookups here; the LiveData post and the state holder both receive this same list.
        this.dynamicConferences = conferences;
        dynamicConferencesLive.postValue(getDynamicConferences());
        flow.setConferences(conferences);
    }

    public void startConference(Conference conference) {
        // If a conference with same number already exists in dynamic or static lists, update it instead of adding a duplicate
        for (Conference existing : getDynamicConferences()) {
            if (existing.getNumber().equals(conference.getNumber())) {
                existing.setUid(conference.getUid());
                existing.setDynamicConf(conference.getDynamicConf());
                existing.setName(conference.getName());
                existing.setNumber(conference.getNumber());
                Logger.debug(TAG, "updated existing conference");
                return;
            }
        }
        // Static conferences are checked only when no dynamic one has the number; the matching
        // entry keeps its identity and takes the new uid, flag and name.
        for (Conference existing : getStaticConferences()) {
            if (existing.getNumber().equals(conference.getNumber())) {
                existing.setUid(conference.getUid());
                existing.setDynamicConf(conference.getDynamicConf());
                existing.setName(conference.getName());
                existing.setNumber(conference.getNumber());
                Logger.debug(TAG, "updated existing conference");
                return;
            }
        }

        // No match in either list: the conference is added to the static list and to
        // DynamicConferencesManager.
        addConference(conference);

        Logger.debug(TAG, "startConference: ADDED NEW DYNAMIC CONFERENCE ON START BECAUSE NOT FOUND IN STATIC OR DYNAMIC. Conf: " +
                conference + "  static: " + getDynamicConferences());
    }

    /*
     * Lookups and changes under the names the call screens and PwService use.
     */

    /** The conference rooms of the PBX ("cmd_meetme_list"). */
    private final List<Conference> meetmeList = new ArrayList<>();
    /** Numbers of the conferences this user started. */
    private final List<String> startedNumbers = new ArrayList<>();

    /**
     * Each number lookup below delegates to findByConferenceId, so a dynamic entry is returned
     * before a static one.
     */
    public Conference getConference(String number) {
        return findByConferenceId(number);
    }

    public Conference getConferenceByNumber(String number) {
        return findByConferenceId(number);
    }

    public Conference findConferenceByNumber(String number) {
        return findByConferenceId(number);
    }

    public Conference findByNumber(String number) {
        return findByConferenceId(number);
    }

    /**
     * Each uid lookup below delegates to findByUid.
     */
    public Conference getConferenceById(String uid) {
        return findByUid(uid);
    }

    public Conference findConferenceByUid(String uid) {
        return findByUid(uid);
    }

    public Conference findConference(String uid) {
        return findByUid(uid);
    }

    /**
     * Every conference known, the live list of the screens.
     */
    public LiveData<ArrayList<Conference>> getConferences() {
        // Returns the same LiveData as getLiveConferences, which carries the static list only.
        return staticConferencesLive;
    }

    public LiveData<ArrayList<Conference>> getLiveDynamicConferences() {
        return dynamicConferencesLive;
    }

    /**
     * The conferences that have someone in them now.
     */
    public List<Conference> getActiveConferences() {
        // Dynamic conferences are added first; a static one is added only if an equal conference
        // is not already present, so a conference that is in both lists and has active
        // participants appears once.
        List<Conference> active = new ArrayList<>();
        for (Conference conference : getDynamicConferences()) {
            if (conference.countActiveParticipants() > 0) active.add(conference);
        }
        for (Conference conference : getStaticConferences()) {
            if (conference.countActiveParticipants() > 0 && !active.contains(conference)) active.add(conference);
        }
        return active;
    }

    public void setMeetmeList(List<Conference> rooms) {
        meetmeList.clear();
        // A null room list is treated as empty.
        if (rooms != null) meetmeList.addAll(rooms);
        // The rooms are the conferences kept by setDynamicConferences: the state holder the
        // conferences tab lists, and where the calls' conferences find them by number.
        setDynamicConferences(new ArrayList<>(meetmeList));
    }

    /**
     * Makes sure a conference with the number is known: a room of the PBX with that number is added
     * when no conference has it yet.
     */
    public void ensureConference(String number) {
        // A null number or one that is already known does nothing; otherwise the first PBX room
        // with that number goes through addConference, and a number with no matching room stays
        // unknown.
        if (number == null || findByConferenceId(number) != null) return;
        for (Conference room : meetmeList) {
            if (number.equals(room.getNumber())) {
                addConference(room);
                return;
            }
        }
    }

    /**
     * These participant and flag aliases forward their arguments unchanged to the methods above.
     */
    public void addConferenceParticipant(String conferenceUid, Conference.Participant participant) {
        joinConference(conferenceUid, participant);
    }

    public void removeConferenceParticipant(String conferenceUid, Conference.Participant participant) {
        leaveConference(conferenceUid, participant);
    }

    public void setConferenceMuted(String conferenceUid, String participantUid, boolean muted) {
        setParticipantState(conferenceUid, participantUid, muted);
    }

    public void setConferenceTalking(String conferenceUid, String participantUid, boolean talking) {
        setConferenceState(conferenceUid, participantUid, talking);
    }

    public void clear() {
        // Empties the static list and DynamicConferencesManager; the dynamic list and meetmeList
        // are left as they are.
        clearConferences();
    }

    /**
     * Remembers the number of a conference this user started.
     */
    public void setConferenceNumber(String number) {
        // Remove-then-add keeps each number only once and moves a repeated number to the end.
        startedNumbers.remove(number);
        startedNumbers.add(number);
    }

    public boolean isStartedByMe(String number) {
        // A null number never counts as started by this user.
        return number != null && startedNumbers.contains(number);
    }

    public boolean startedByMe(String number) {
        return isStartedByMe(number);
    }
}
