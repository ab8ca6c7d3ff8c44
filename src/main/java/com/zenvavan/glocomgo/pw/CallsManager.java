/*
 * Keeps the in-memory list of calls plus four string-to-string maps, and finds calls by connected
 * number, SIP call id, conference id or uid. Changes arrive through addCall, updateCallState and
 * updateCall, and CallUIContactInfo reads calls back through getCallBySipId. Every lookup is a
 * linear scan that returns the first match in list order, or null. The maps are handed out by
 * reference, so callers fill and read them directly.
 */
package com.zenvavan.glocomgo.pw;

import com.zenvavan.glocomgo.pw.events.CallUpdatedEvent;
import com.zenvavan.glocomgo.pw.model.Call;
import app.groupicon.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class CallsManager {

    // All data related to current state of glocom call.
    private static final String TAG = CallsManager.class.getSimpleName();

    private ArrayList<Call> calls;
    private HashMap<String, String> callIds;
    private HashMap<String, String> outgoingCallIds;
    private HashMap<String, String> incomingCallIds;
    /**
     * Maps a SIP call id to a call uid, so getCallBySipId can find a call by uid even when the
     * call's stored SIP id does not match.
     */
    private HashMap<String, String> sipCallIdsToUid;

    public CallsManager() {
        calls = new ArrayList<>();
        callIds = new HashMap<>();
        outgoingCallIds = new HashMap<>();
        incomingCallIds = new HashMap<>();
        sipCallIdsToUid = new HashMap<>();
    }

    public HashMap<String, String> getOutgoingCallIds() {
        return outgoingCallIds;
    }

    public void setOutgoingCallIds(HashMap<String, String> outgoingCallIds) {
        this.outgoingCallIds = outgoingCallIds;
    }

    public HashMap<String, String> getCallIds() {
        return callIds;
    }


    public HashMap<String, String> getSipCallIdsToUid() {
        return sipCallIdsToUid;
    }

    public HashMap<String, String> getIncomingCallIds() {
        return incomingCallIds;
    }

    /**
     * Recreates an empty list if setCalls(null) cleared it, so the scans below can iterate without
     * a null check.
     */
    public ArrayList<Call> getCalls() {
        if (calls == null) {
            calls = new ArrayList<>();
        }
        return calls;
    }

    public void setCalls(ArrayList<Call> calls) {
        this.calls = calls;
    }

    /**
     * Returns the first call whose connected number equals num. Calls with no connected number are
     * skipped, and a null num matches nothing.
     */
    public Call findCall(String num) {
        for (Call call : getCalls()) {
            if (call.getConnectedNumber() != null) {
                if (call.getConnectedNumber().equals(num)) {
                    return call;
                }
            }
        }
        return null;
    }

    /**
     * Removing before adding keeps one entry per equal call and moves a re-added call to the end,
     * behind older calls in every scan.
     */
    public void addCall(Call call) {
        calls.remove(call);
        calls.add(call);
    }

    public void updateCallState(String uid, int state) {
        Logger.debug(TAG, "updateCallState uid=" + uid + " state=" + state);
        // Unlike updateCall, this does not stop at the first match; every call with the uid gets
        // the new state.
        for (Call call : getCalls()) {
            if (call.getUid().equals(uid)) {
                call.setState(state);
            }
        }
    }

    public void updateCall(CallUpdatedEvent e) {
        Logger.debug(TAG, "updateCall uid=" + e.getUid() + "  available calls are: " + getCalls());
        // Copies the event onto the first call with the same uid and then returns. The SIP id is
        // kept when the event has none, but the conference id is always overwritten, even with
        // null.
        for (Call call : getCalls()) {
            if (call.getUid().equals(e.getUid())) {
                call.setState(e.getState());
                call.setNumber(e.getNumber());
                call.setCallRecord(e.getCallRecord());
                call.setCallType(e.getCallType());
                if (e.getSipCallId() != null) {
                    call.setSipCallId(e.getSipCallId());
                }
                call.setConferenceId(e.getConfId());
                // The connected name and number are taken only for call type 1 and only when the
                // event carries them, so calls of other types keep their earlier values.
                if (call.getCallType() == 1) {
                    if (e.getConnectedName() != null) {
                        call.setConnectedName(e.getConnectedName());
                    }
                    if (e.getConnectedNum() != null) {
                        call.setConnectedNumber(e.getConnectedNum());
                    }
                }
                Logger.debug(TAG, "Call updated to type " + e.getCallType());
                Logger.debug(TAG, "updateCall  " + call.toString());
                return;
            }
        }

        // This shouldn't happen.
        Logger.error(TAG, "Call to be updated not found!");
    }

    public Call getCallBySipId(String sipId) {
        Logger.debug(TAG, "getCallBySipId sipCallId=" + sipId);
        String uid = null;

        // The SIP id is first turned into a uid through the map, so one scan can match by SIP id,
        // conference id or uid. Example: the map holds "abc" to "u7"; a call with uid "u7" and no
        // SIP id is still returned for "abc".
        if (getSipCallIdsToUid().containsKey(sipId)) {
            uid = getSipCallIdsToUid().get(sipId);
        }

        // Check if there is matching call in current call object - return call if found
        for (Call call : getCalls()) {
            if (call != null) {
                Logger.debug(TAG, call.toString());
                Logger.debug(TAG, "getSipCallId=" + call.getSipCallId() + " getSipConferenceId=" + call.getConferenceId());
                if ((call.getSipCallId() != null && call.getSipCallId().equals(sipId))
                        || (call.getConferenceId() != null && call.getConferenceId().equals(sipId))
                        || (uid != null && call.getUid() != null && call.getUid().equals(uid))) {
                    return call;
                }
            }
        }
        return null;
    }


    /**
     * A null confId matches nothing, because each stored conference id is the receiver of equals.
     */
    public Call getCallByConferenceId(String confId) {
        Logger.debug(TAG, "getCallByConferenceId confId=" + confId);

        // Check if there is matching call in current call object - return call if found
        for (Call call : getCalls()) {
            if (call.getConferenceId() != null) {
                if (call.getConferenceId().equals(confId)) {
                    return call;
                }
            }
        }
        return null;
    }


    public Call getCallByUid(String uid) {
        Logger.debug(TAG, "getCallByUid uid=" + uid);

        // Check if there is matching call in current call object - return call if found
        for (Call call : getCalls()) {
            if (call.getUid() != null) {
                if (call.getUid().equals(uid)) {
                    return call;
                }
            }
        }
        return null;
    }
}
