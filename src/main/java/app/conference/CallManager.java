package app.conference;

import app.groupicon.Logger;

import com.zenvavan.glocomgo.pw.events.CallUpdateEvent;
import com.zenvavan.glocomgo.pw.model.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the active calls plus string maps between call identifiers. Lookups scan the list in
 * insertion order and return the first match, or null.
 */
public class CallManager {

    private static final String TAG = "CallManager";

    private List<Call> calls;

    public CallManager() {
        // Wrapping makes single add and remove calls atomic. Iterations still lock on the list
        // itself, as the lookup methods do.
        calls = Collections.synchronizedList(new ArrayList<>());
    }

    private HashMap<String, String> confIdMap = new HashMap<>();
    private HashMap<String, String> sipIdMap = new HashMap<>();
    private HashMap<String, String> uidMap = new HashMap<>();
    private HashMap<String,String> sipConfMap = new HashMap<>();

    public void addCall(Call call) {
        // Removing before adding keeps one entry per equal call and moves a repeated call to the
        // end of the list.
        synchronized (calls) {
            calls.remove(call);
            calls.add(call);
        }
    }

    /**
     * Finds a call by conference id.
     */
    public Call getCallByConferenceId(String confId) {
        synchronized (calls) {
            Logger.debug(TAG, "getCallByConferenceId confId=" + confId);
            List<Call> cal = getCalls();
            for (Call listitem : cal) {
                if (listitem.getConferenceId() != null && listitem.getConferenceId().equals(confId)) {
                    return listitem;
                }
            }
            return null;
        }
    }

    /**
     * Finds a call by sip call id.
     */
    public Call getCallBySipId(String sipCallId) {
        Logger.debug(TAG, "getCallBySipId sipCallId=" + sipCallId);

        String mappedUid = null;
        // A sip id found in this map is also matched against call uids, so a call can be reached
        // through either identifier.
        if (getSipConfMap().containsKey(sipCallId)) mappedUid = getSipConfMap().get(sipCallId);

        synchronized (calls) {
            List<Call> cal = getCalls();
            for (Call listitem : cal) {
                if (listitem != null) {

                    Logger.debug(TAG, listitem.toString());
                    Logger.debug(TAG, "getSipCallId="+listitem.getSipCallId()+" getSipConferenceId="+listitem.getConferenceId());

                    // For each call the order is sip call id, then conference id, then mapped uid.
                    // The first call matching any of them wins.
                    if (listitem.getSipCallId() != null && listitem.getSipCallId().equals(sipCallId)) {
                        return listitem;
                    }

                    // conferencing
                    if (listitem.getConferenceId() != null && listitem.getConferenceId().equals(sipCallId)) {
                        return listitem;
                    }

                    if (mappedUid != null && listitem.getUid() != null && listitem.getUid().equals(mappedUid)) {
                        return listitem;
                    }

                }
            }
            return null;
        }
    }

    /**
     * Finds a call by uid.
     * @return the matching call
     */
    public Call getCallByUid(String uid) {
        synchronized (calls) {
            Logger.debug(TAG, "getCallByUid uid=" + uid);
            List<Call> cal = getCalls();
            for (Call listitem : cal) {
                if (listitem.getUid() != null && listitem.getUid().equals(uid)) {
                    return listitem;
                }
            }
            return null;
        }
    }

    /**
     * Sets calls.
     */
    public void setCalls(ArrayList<Call> arrCalls) {
        Logger.debug(TAG, "Set calls " + arrCalls);
        // The same list object is emptied and refilled, so references returned by getCalls see the
        // new contents.
        synchronized (calls) {
            calls.clear();
            calls.addAll(arrCalls);
        }
    }

    /**
     * Updates an existing call from {@link CallUpdateEvent}.
     */
    public void updateCall(CallUpdateEvent event) {
        synchronized (calls) {
            Logger.debug(TAG, "updateCall uid=" + event.getUid() + "  available calls are: " + getCalls());
            for (Call call : getCalls()) {
                // Only the first call with this uid is updated. Every stored call needs a non-null
                // uid here.
                if (call.getUid().equals(event.getUid())) {
                    call.setState(event.getState());
                    call.setNumber(event.getNumber());
                    call.setCallRecord(event.getCallRecord());
                    call.setCallType(event.getCallType());
                    // A null sip call id in the event keeps the stored one, but the conference id
                    // below is always overwritten, even with null.
                    if (event.getSipCallId() != null) {
                        call.setSipCallId(event.getSipCallId());
                    }
                    call.setConferenceId(event.getConferenceId());
                    // Connected name and number are taken only for call type 1, and only when the
                    // event carries them.
                    if (call.getCallType() == 1) {
                        if (event.getConnectedName() != null) {
                            call.setConnectedName(event.getConnectedName());
                        }
                        if (event.getConnectedNumber() != null) {
                            call.setConnectedNumber(event.getConnectedNumber());
                        }
                    }
                    Logger.debug(TAG, "Call updated to type " + event.getCallType());
                    Logger.debug(TAG, "updateCall  " + call);
                    return;
                }
            }
            Logger.error(TAG, "Call to be updated not found!");
        }
    }

    public HashMap<String, String> getConfIdMap() {
        return confIdMap;
    }

    /**
     * Returns the shared synchronized list itself. Callers iterating it must hold its lock, as the
     * lookups here do.
     */
    public List<Call> getCalls() {
        return calls;
    }

    public HashMap<String, String> getUidMap() {
        return uidMap;
    }

    public HashMap<String, String> getSipIdMap() {
        return sipIdMap;
    }

    public HashMap<String,String> getSipConfMap() {
        return sipConfMap;
    }

    /*
     * The maps the call screens and PwService keep about the calls. Keys are SIP call ids
     * (pjsua CallInfo.getCallId()) unless said otherwise.
     */
    /** Extension or conference number -> uid of its PBX call. */
    private final HashMap<String, String> callIds = new HashMap<>();
    /** SIP call id -> uid of the PBX call. */
    private final HashMap<String, String> sipCallIdsToUid = new HashMap<>();
    /** SIP call id -> uid, for incoming calls. */
    private final HashMap<String, String> incomingCallIds = new HashMap<>();
    /** SIP call id -> remote party, for incoming calls that ring. */
    private final HashMap<String, String> incomingCalls = new HashMap<>();
    /** SIP call id -> extension of the remote party. */
    private final HashMap<String, String> callExtensions = new HashMap<>();
    /** SIP call id -> remote id header value. */
    private final HashMap<String, String> headerValuesByCall = new HashMap<>();
    /** Extension -> remote id header value. */
    private final HashMap<String, String> headerValuesByExtension = new HashMap<>();
    /** Extension key of a PBX call event -> extension number. */
    private final HashMap<String, String> extensionMap = new HashMap<>();
    /** SIP call id -> uid, for calls that are being set up. */
    private final HashMap<String, String> active = new HashMap<>();
    /** SIP call id -> call shown on a call screen. */
    private final HashMap<String, Call> callMap = new HashMap<>();

    public HashMap<String, String> getCallIds() {
        return callIds;
    }

    public HashMap<String, String> getSipCallIdsToUid() {
        return sipCallIdsToUid;
    }

    public HashMap<String, String> getSipToUidMap() {
        return sipCallIdsToUid;
    }

    public HashMap<String, String> getIncomingCallIds() {
        return incomingCallIds;
    }

    public HashMap<String, String> getIncomingCalls() {
        return incomingCalls;
    }

    public HashMap<String, String> getCallExtensions() {
        return callExtensions;
    }

    public HashMap<String, String> getHeaderValuesByCall() {
        return headerValuesByCall;
    }

    public HashMap<String, String> getHeaderValuesByExtension() {
        return headerValuesByExtension;
    }

    public HashMap<String, String> getExtensionMap() {
        return extensionMap;
    }

    public HashMap<String, String> getActive() {
        return active;
    }

    public HashMap<String, Call> getCallMap() {
        return callMap;
    }

    /**
     * The PBX calls in progress (the shared list itself).
     */
    public List<Call> getActiveCalls() {
        return calls;
    }

    /**
     * A copy of the calls, safe to read while the list changes.
     */
    public List<Call> getCallsSnapshot() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The call of a SIP call id (pjsua CallInfo.getCallId()), which is what the callers hold. */
    public Call getCall(String sipCallId) {
        return getCallBySipId(sipCallId);
    }

    public Call findCallBySipId(String sipCallId) {
        return getCallBySipId(sipCallId);
    }

    public void updateCalls(ArrayList<Call> calls) {
        setCalls(calls);
    }
}
