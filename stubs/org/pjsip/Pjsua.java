/*
 * A stand-in for the native SIP stack (pjsua, a native library with a sound device and a SIP
 * server behind it). It keeps accounts and calls in memory and tells the PjsuaListener what a
 * real stack would: an account registers (200 OK), an outgoing call gets an id and moves through
 * CALLING, EARLY (180 Ringing) and CONFIRMED (the far end answers), and any call ends in
 * DISCONNECTED. Hold, reinvite, DTMF and transfers are accepted in the states where pjsua accepts
 * them. It moves no media and opens no sockets. Callbacks come on the main looper, in order.
 *
 * The far end of a call has no SIP server here, so two stand-in methods play it: receiveCall (an
 * INVITE comes in) and remoteHangup (the other side hangs up). The SIP server (the PBX, see
 * SipServer) hears each call's state as it changes.
 */
package org.pjsip;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.media.OpusCodecConfig;
import org.pjsip.media.SrtpInfo;
import org.pjsip.transport.IpChangeOpInfo;
import org.pjsip.transport.IpChangeParam;
import org.pjsip.transport.TransportConfig;
import org.pjsip.utils.PjSipException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Pjsua {
    public static final int INV_STATE_NULL = 0;
    public static final int INV_STATE_CALLING = 1;
    public static final int INV_STATE_INCOMING = 2;
    public static final int INV_STATE_EARLY = 3;
    public static final int INV_STATE_CONNECTING = 4;
    public static final int INV_STATE_CONFIRMED = 5;
    public static final int INV_STATE_DISCONNECTED = 6;

    public static final int MEDIA_STATUS_NONE = 0;
    public static final int MEDIA_STATUS_ACTIVE = 1;
    public static final int MEDIA_STATUS_LOCAL_HOLD = 2;

    public static final int IP_CHANGE_OP_RESTART_LIS = 1;
    public static final int IP_CHANGE_OP_ACC_UPDATE_CONTACT = 3;
    public static final int IP_CHANGE_OP_ACC_REINVITE_CALLS = 5;
    public static final int IP_CHANGE_OP_COMPLETED = 6;

    public static final int PJ_EINVAL = 70004;
    public static final int PJ_ENOTFOUND = 70006;
    public static final int PJ_ETOOMANY = 70010;
    public static final int PJ_EINVALIDOP = 70013;
    public static final int PJSIP_ESESSIONTERMINATED = 171140;
    public static final int PJSIP_ESESSIONSTATE = 171141;

    /** After this the far end of an outgoing call rings (180). */
    public static final long RINGING_DELAY_MS = 500;

    /** After this the far end of an outgoing call answers (200). */
    public static final long ANSWER_DELAY_MS = 2000;

    /** After this the ACK of an answered incoming call arrives, and a transfer completes. */
    public static final long ACK_DELAY_MS = 100;

    private static final int MAX_CALLS = 8;

    private static final int MAX_ACCOUNTS = 8;

    private static final String DTMF_DIGITS = "0123456789*#ABCDabcd";

    private final Handler callbackHandler = new Handler (Looper.getMainLooper ());

    private boolean created;

    private boolean initialized;

    private boolean started;

    private volatile PjsuaListener listener;

    private final Map<Integer, Integer> transports = new TreeMap<> ();

    private final Map<Integer, Acc> accounts = new TreeMap<> ();

    private final Map<Integer, Call> calls = new TreeMap<> ();

    private final Map<String, Integer> codecPriorities = new LinkedHashMap<> ();

    private final Map<Integer, String> recorders = new HashMap<> ();

    /** Transfer targets of ended calls, by call id, for getTransferTarget. */
    private final Map<Integer, String> endedTransferTargets = new HashMap<> ();

    private final List<int[]> confConnections = new ArrayList<> ();

    private final Map<Integer, Float> micLevels = new HashMap<> ();

    private final Map<Integer, Float> speakerLevels = new HashMap<> ();

    private OpusCodecConfig opusCodecConfig;

    /** Conference slot 0 is the sound device; calls take 1..MAX_CALLS; recorders follow. */
    private int nextRecorderPort = MAX_CALLS + 1;

    private int nextRecorderId;

    //region Life cycle
    /** Creates the stack; a second call while it exists changes nothing. */
    public synchronized void createPjsua () throws PjSipException {
        if (created) {
            return;
        }
        created = true;
        codecPriorities.clear ();
        for (String codec : new String[] {"opus/48000/2", "G722/16000/1", "PCMU/8000/1", "PCMA/8000/1",
                "speex/16000/1", "speex/8000/1", "speex/32000/1", "iLBC/8000/1", "GSM/8000/1"}) {
            codecPriorities.put (codec, 128);
        }
    }

    public synchronized void initPjsua (PjsuaConfig config, LoggingConfig logging, org.pjsip.media.MediaConfig media)
            throws PjSipException {
        requireCreated ();
        listener = config.getPjsuaListener ();
        initialized = true;
    }

    public synchronized int transportCreate (int type, TransportConfig config) throws PjSipException {
        if (!initialized) {
            throw new PjSipException (PJ_EINVALIDOP, "Invalid operation: pjsua not initialized");
        }
        int id = transports.size ();
        transports.put (id, type);
        return id;
    }

    public synchronized int[] enumTransports () {
        return toArray (transports.keySet ());
    }

    public synchronized String transportGetInfo (int transportId) {
        Integer type = transports.get (transportId);
        // Transport types: 1 UDP, 2 TCP, 3 TLS.
        String name = type == null ? "none" : type == 1 ? "UDP" : type == 2 ? "TCP" : type == 3 ? "TLS" : "type " + type;
        return "TransportInfo{id=" + transportId + ", type=" + name + '}';
    }

    /** There is no sound device behind the stand-in. */
    public synchronized List<String> enumAudioDevices () {
        return new ArrayList<> ();
    }

    public synchronized void startPjsua () throws PjSipException {
        if (!initialized) {
            throw new PjSipException (PJ_EINVALIDOP, "Invalid operation: pjsua not initialized");
        }
        started = true;
    }

    /** Ends every call and account without telling the listener, as pjsua_destroy2 does. */
    public synchronized void destroy2 (int flags) {
        callbackHandler.removeCallbacksAndMessages (null);
        calls.clear ();
        accounts.clear ();
        transports.clear ();
        recorders.clear ();
        confConnections.clear ();
        listener = null;
        created = false;
        initialized = false;
        started = false;
    }
    //endregion

    //region Codecs and levels
    public synchronized String[] getCodecsInfo () {
        List<String> info = new ArrayList<> ();
        for (Map.Entry<String, Integer> codec : codecPriorities.entrySet ()) {
            info.add (codec.getKey () + " priority=" + codec.getValue ());
        }
        return info.toArray (new String[0]);
    }

    public synchronized void setCodecPriority (String codecId, int priority) throws PjSipException {
        if (!codecPriorities.containsKey (codecId)) {
            throw new PjSipException (PJ_ENOTFOUND, "Not found: codec " + codecId);
        }
        codecPriorities.put (codecId, priority);
    }

    public synchronized void setOpusCodecConfig (OpusCodecConfig config) throws PjSipException {
        requireStarted ();
        opusCodecConfig = config;
    }

    public synchronized void adjustMicLevel (int slot, float level) throws PjSipException {
        requireStarted ();
        micLevels.put (slot, level);
    }

    public synchronized void adjustSpeakerLevel (int slot, float level) throws PjSipException {
        requireStarted ();
        speakerLevels.put (slot, level);
    }
    //endregion

    //region Recorder and conference bridge (ports only: no media flows)
    public synchronized int recorderCreate (String fileName, int encType, String encParam, int maxSize, int options)
            throws PjSipException {
        requireStarted ();
        if (fileName == null || fileName.isEmpty ()) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: file name");
        }
        int id = nextRecorderId++;
        recorders.put (id, fileName);
        return id;
    }

    public synchronized int recorderGetConfPort (int recorderId) throws PjSipException {
        if (!recorders.containsKey (recorderId)) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: recorder " + recorderId);
        }
        return nextRecorderPort + recorderId;
    }

    public synchronized void recorderDestroy (int recorderId) throws PjSipException {
        if (recorders.remove (recorderId) == null) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: recorder " + recorderId);
        }
        int port = nextRecorderPort + recorderId;
        confConnections.removeIf (c -> c[0] == port || c[1] == port);
    }

    public synchronized void confConnect (int source, int sink) throws PjSipException {
        if (!isPort (source) || !isPort (sink)) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: port " + source + " or " + sink);
        }
        confConnections.add (new int[] {source, sink});
    }

    private boolean isPort (int port) {
        return port == 0 || calls.containsKey (port - 1) || recorders.containsKey (port - nextRecorderPort);
    }
    //endregion

    //region Accounts
    /** Adds the account and registers it: the listener hears 200 OK through onRegState. */
    public synchronized int addAccount (Account account, boolean isDefault) throws PjSipException {
        requireStarted ();
        int id = freeSlot (accounts, MAX_ACCOUNTS);
        Acc acc = new Acc (id, account, isDefault);
        accounts.put (id, acc);
        register (acc);
        return id;
    }

    public synchronized int accountGetCount () {
        return accounts.size ();
    }

    public synchronized AccountInfo accountGetInfo (int accountId) throws PjSipException {
        Acc acc = accounts.get (accountId);
        if (acc == null) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: account " + accountId);
        }
        AccountInfo info = new AccountInfo ();
        info.setId (accountId);
        info.setAccUri (acc.account.getId ());
        info.setDefault (acc.isDefault);
        info.setStatusCode (acc.statusCode);
        info.setStatusText (acc.statusText);
        info.setExpires (acc.expires);
        info.setOnlineStatus (acc.statusCode == 200);
        return info;
    }

    /** Removes the account and hangs up its calls (the listener hears them end). */
    public synchronized void accountDelete (int accountId) throws PjSipException {
        if (accounts.remove (accountId) == null) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: account " + accountId);
        }
        for (Call call : new ArrayList<> (calls.values ())) {
            if (call.accId == accountId) {
                disconnect (call, 200, "Normal call clearing");
            }
        }
    }

    private void register (Acc acc) {
        int expires = acc.account.getRegTimeout ();
        callbackHandler.post (() -> {
            PjsuaListener target;
            synchronized (this) {
                // The account may have been deleted before its registration finished.
                if (accounts.get (acc.id) != acc) {
                    return;
                }
                acc.statusCode = 200;
                acc.statusText = "OK";
                acc.expires = expires;
                target = listener;
                SipServer server = SipServer.CURRENT.get ();
                if (server != null) {
                    server.onRegistered (acc.account.getId (), this, acc.id);
                }
            }
            if (target != null) {
                target.onRegState (acc.id, new RegInfo (new RegInfo.CbParam (200, "OK", expires)));
            }
        });
    }
    //endregion

    //region Calls
    public synchronized int callGetCount () {
        return calls.size ();
    }

    public synchronized int[] enumCalls () {
        return toArray (calls.keySet ());
    }

    public synchronized CallInfo callGetInfo (int callId) throws PjSipException {
        return find (callId).snapshot ();
    }

    /** Places a call: CALLING now, EARLY (180 Ringing) and CONFIRMED when the far end answers. */
    public synchronized int makeCall (int accountId, String uri) throws PjSipException {
        requireStarted ();
        Acc acc = accounts.get (accountId);
        if (acc == null) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: account " + accountId);
        }
        if (uri == null || !uri.startsWith ("sip:")) {
            throw new PjSipException (PJ_EINVAL, "Invalid URI: " + uri);
        }
        Call call = newCall (acc, "<" + uri + ">", false);
        call.state = INV_STATE_CALLING;
        postCallState (call);
        callbackHandler.postDelayed (() -> step (call, INV_STATE_CALLING, INV_STATE_EARLY, 180), RINGING_DELAY_MS);
        callbackHandler.postDelayed (() -> {
            if (step (call, INV_STATE_EARLY, INV_STATE_CONNECTING, 200)) {
                step (call, INV_STATE_CONNECTING, INV_STATE_CONFIRMED, 200);
            }
        }, ANSWER_DELAY_MS);
        return call.id;
    }

    /**
     * Stand-in for the far end: an INVITE from remoteInfo (e.g. "\"Alice\" <sip:201@pbx>") comes
     * in on the account. The listener hears onIncomingCall; extraHeaders (lines "Name: value",
     * may be null) go into the INVITE text it receives. Returns the call id.
     */
    public synchronized int receiveCall (int accountId, String remoteInfo, String extraHeaders) throws PjSipException {
        requireStarted ();
        Acc acc = accounts.get (accountId);
        if (acc == null) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: account " + accountId);
        }
        Call call = newCall (acc, remoteInfo, true);
        call.state = INV_STATE_INCOMING;
        String uri = remoteInfo.contains ("<") ? remoteInfo.substring (remoteInfo.indexOf ('<') + 1, remoteInfo.indexOf ('>'))
                : remoteInfo;
        String rxData = "INVITE " + acc.account.getId () + " SIP/2.0\r\n"
                + "From: " + remoteInfo + ";tag=" + call.sipCallId.substring (0, 8) + "\r\n"
                + "To: <" + acc.account.getId () + ">\r\n"
                + "Call-ID: " + call.sipCallId + "\r\n"
                + "CSeq: 1 INVITE\r\n"
                + "Contact: <" + uri + ">\r\n"
                + (extraHeaders == null || extraHeaders.isEmpty () ? "" : extraHeaders.trim () + "\r\n")
                + "Content-Type: application/sdp\r\n\r\n";
        CallInfo info = call.snapshot ();
        tellServer (call);
        int accId = acc.id;
        callbackHandler.post (() -> {
            PjsuaListener target = listener;
            if (target != null) {
                target.onIncomingCall (accId, info.getId (), info, rxData);
            }
        });
        return call.id;
    }

    /**
     * Answers an incoming call: 1xx keeps it early, 2xx confirms it (CONNECTING, then CONFIRMED
     * when the ACK comes), 3xx-6xx rejects it.
     */
    public synchronized void answerCall (int callId, int code) throws PjSipException {
        Call call = find (callId);
        if (!call.remoteOffer || (call.state != INV_STATE_INCOMING && call.state != INV_STATE_EARLY)) {
            throw new PjSipException (PJ_EINVALIDOP, "Invalid operation: call " + callId + " can't be answered");
        }
        if (code >= 100 && code < 200) {
            call.state = INV_STATE_EARLY;
            call.lastStatus = code;
            call.lastStatusText = getStatusText (code);
            postCallState (call);
        } else if (code >= 200 && code < 300) {
            call.state = INV_STATE_CONNECTING;
            call.lastStatus = code;
            call.lastStatusText = getStatusText (code);
            postCallState (call);
            callbackHandler.postDelayed (() -> step (call, INV_STATE_CONNECTING, INV_STATE_CONFIRMED, code), ACK_DELAY_MS);
        } else if (code >= 300 && code < 700) {
            disconnect (call, code, getStatusText (code));
        } else {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: status code " + code);
        }
    }

    /**
     * Ends the call: BYE on an answered call ("Normal call clearing"), CANCEL on an outgoing one
     * not yet answered (487), and a reject (code, or 603 Decline for 0) on an incoming one.
     */
    public synchronized void hangupCall (int callId, int code, String reason) throws PjSipException {
        Call call = find (callId);
        if (call.state == INV_STATE_CONNECTING || call.state == INV_STATE_CONFIRMED) {
            disconnect (call, 200, "Normal call clearing");
        } else if (call.remoteOffer) {
            int status = code == 0 ? 603 : code;
            disconnect (call, status, reason != null ? reason : getStatusText (status));
        } else {
            disconnect (call, 487, "Request Terminated");
        }
    }

    /** Stand-in for the far end hanging up (BYE, CANCEL or a reject, after the call's state). */
    public synchronized void remoteHangup (int callId) throws PjSipException {
        Call call = find (callId);
        if (call.state == INV_STATE_CONNECTING || call.state == INV_STATE_CONFIRMED) {
            disconnect (call, 200, "Normal call clearing");
        } else if (call.remoteOffer) {
            disconnect (call, 487, "Request Terminated");
        } else {
            disconnect (call, 486, "Busy Here");
        }
    }

    /** Puts a confirmed call on hold; callSetting may be null for the default settings. */
    public synchronized void callSetHold (int callId, Object callSetting) throws PjSipException {
        Call call = requireConfirmed (callId);
        call.localHold = true;
        postMediaState (call);
    }

    /** Re-INVITEs a confirmed call, which takes it off hold. */
    public synchronized void callReinvite (int callId) throws PjSipException {
        Call call = requireConfirmed (callId);
        call.localHold = false;
        postMediaState (call);
    }

    public synchronized void callDialDtmf (int callId, String digits) throws PjSipException {
        Call call = find (callId);
        if (call.state != INV_STATE_CONFIRMED || call.localHold) {
            throw new PjSipException (PJ_EINVALIDOP, "Invalid operation: call " + callId + " has no active media");
        }
        if (digits == null || digits.isEmpty ()) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: no DTMF digits");
        }
        for (char c : digits.toCharArray ()) {
            if (DTMF_DIGITS.indexOf (c) < 0) {
                throw new PjSipException (PJ_EINVAL, "Invalid DTMF digit: " + c);
            }
        }
        call.dtmfSent.append (digits);
    }

    /** Stand-in: the DTMF digits sent on the call so far. */
    public synchronized String getSentDtmf (int callId) throws PjSipException {
        return find (callId).dtmfSent.toString ();
    }

    /** Blind transfer (REFER): the call stays up until it is hung up. */
    public synchronized void transferCall (int callId, String destination) throws PjSipException {
        Call call = requireConfirmed (callId);
        if (destination == null || !destination.startsWith ("sip:")) {
            throw new PjSipException (PJ_EINVAL, "Invalid URI: " + destination);
        }
        call.transferTarget = destination;
    }

    /**
     * Attended transfer (REFER with Replaces): the far ends are joined and hang up both of our
     * calls, which the listener hears as DISCONNECTED.
     */
    public synchronized void transferReplaceCall (int sourceCallId, int destinationCallId) throws PjSipException {
        Call source = requireConfirmed (sourceCallId);
        Call destination = requireConfirmed (destinationCallId);
        if (source == destination) {
            throw new PjSipException (PJ_EINVAL, "Invalid argument: a call can't replace itself");
        }
        source.transferTarget = destination.remoteInfo;
        callbackHandler.postDelayed (() -> {
            synchronized (this) {
                if (calls.get (source.id) == source) {
                    disconnect (source, 200, "Normal call clearing");
                }
                if (calls.get (destination.id) == destination) {
                    disconnect (destination, 200, "Normal call clearing");
                }
            }
        }, ACK_DELAY_MS);
    }

    /** Stand-in: where the call was transferred to (also after it ended), or null. */
    public synchronized String getTransferTarget (int callId) throws PjSipException {
        return calls.containsKey (callId) ? find (callId).transferTarget : endedTransferTargets.get (callId);
    }

    public synchronized CallStats getCallStats (int callId) throws PjSipException {
        Call call = find (callId);
        return stats (call);
    }

    public synchronized SrtpInfo getCallSrtpInfo (int callId) throws PjSipException {
        Call call = find (callId);
        Acc acc = accounts.get (call.accId);
        boolean srtp = acc != null && acc.account.getSrtpUse () != 0 && call.state == INV_STATE_CONFIRMED;
        return new SrtpInfo (srtp, srtp ? "AES_CM_128_HMAC_SHA1_80" : "");
    }
    //endregion

    /**
     * Handles a change of the device's IP address: the listener restarts, every account renews
     * its contact (and registers again), confirmed calls are re-INVITEd, and the listener hears
     * each step.
     */
    public synchronized void handleIpChange (IpChangeParam param) throws PjSipException {
        requireStarted ();
        List<Runnable> steps = new ArrayList<> ();
        steps.add (() -> ipChangeStep (IP_CHANGE_OP_RESTART_LIS, new IpChangeOpInfo (-1, -1, 0)));
        for (Acc acc : accounts.values ()) {
            steps.add (() -> {
                ipChangeStep (IP_CHANGE_OP_ACC_UPDATE_CONTACT, new IpChangeOpInfo (acc.id, -1, 0));
                synchronized (this) {
                    // The new contact is registered again, unless the account is gone by now.
                    if (accounts.get (acc.id) == acc) {
                        register (acc);
                    }
                }
            });
        }
        for (Call call : calls.values ()) {
            if (call.state == INV_STATE_CONFIRMED) {
                steps.add (() -> ipChangeStep (IP_CHANGE_OP_ACC_REINVITE_CALLS, new IpChangeOpInfo (call.accId, call.id, 0)));
            }
        }
        steps.add (() -> ipChangeStep (IP_CHANGE_OP_COMPLETED, new IpChangeOpInfo (-1, -1, 0)));
        for (Runnable step : steps) {
            callbackHandler.post (step);
        }
    }

    private void ipChangeStep (int op, IpChangeOpInfo info) {
        PjsuaListener target = listener;
        if (target != null) {
            target.onIpChangeProgress (op, true, info);
            target.onIpChangeProgress (op, false, info);
        }
    }

    /** The SIP reason phrase of a status code. */
    public String getStatusText (int statusCode) {
        switch (statusCode) {
            case 100: return "Trying";
            case 180: return "Ringing";
            case 181: return "Call Is Being Forwarded";
            case 183: return "Session Progress";
            case 200: return "OK";
            case 202: return "Accepted";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 407: return "Proxy Authentication Required";
            case 408: return "Request Timeout";
            case 480: return "Temporarily Unavailable";
            case 486: return "Busy Here";
            case 487: return "Request Terminated";
            case 488: return "Not Acceptable Here";
            case 500: return "Server Internal Error";
            case 503: return "Service Unavailable";
            case 600: return "Busy Everywhere";
            case 603: return "Decline";
            default: return "Unknown Status " + statusCode;
        }
    }

    //region Internals
    private void requireCreated () throws PjSipException {
        if (!created) {
            throw new PjSipException (PJ_EINVALIDOP, "Invalid operation: pjsua not created");
        }
    }

    private void requireStarted () throws PjSipException {
        if (!started) {
            throw new PjSipException (PJ_EINVALIDOP, "Invalid operation: pjsua not started");
        }
    }

    private Call find (int callId) throws PjSipException {
        Call call = calls.get (callId);
        if (call == null) {
            throw new PjSipException (PJSIP_ESESSIONTERMINATED, "Session already terminated (call " + callId + ")");
        }
        return call;
    }

    private Call requireConfirmed (int callId) throws PjSipException {
        Call call = find (callId);
        if (call.state != INV_STATE_CONFIRMED) {
            throw new PjSipException (PJSIP_ESESSIONSTATE, "Invalid session state (call " + callId + ")");
        }
        return call;
    }

    private static int freeSlot (Map<Integer, ?> slots, int max) throws PjSipException {
        for (int i = 0; i < max; i++) {
            if (!slots.containsKey (i)) {
                return i;
            }
        }
        throw new PjSipException (PJ_ETOOMANY, "Too many objects of the specified type");
    }

    private Call newCall (Acc acc, String remoteInfo, boolean remoteOffer) throws PjSipException {
        Call call = new Call ();
        call.id = freeSlot (calls, MAX_CALLS);
        call.accId = acc.id;
        call.sipCallId = UUID.randomUUID ().toString ();
        call.remoteInfo = remoteInfo;
        call.localInfo = "<" + acc.account.getId () + ">";
        call.remoteOffer = remoteOffer;
        call.startedAt = SystemClock.elapsedRealtime ();
        calls.put (call.id, call);
        return call;
    }

    /** Moves the call from one state to the next if it is still in the first; true if it moved. */
    private boolean step (Call call, int from, int to, int status) {
        synchronized (this) {
            if (calls.get (call.id) != call || call.state != from) {
                return false;
            }
            call.state = to;
            call.lastStatus = status;
            call.lastStatusText = getStatusText (status);
            if (to == INV_STATE_CONFIRMED) {
                call.confirmedAt = SystemClock.elapsedRealtime ();
            }
            postCallState (call);
            if (to == INV_STATE_CONFIRMED) {
                postMediaState (call);
            }
            return true;
        }
    }

    private void disconnect (Call call, int status, String text) {
        if (call.transferTarget != null) {
            endedTransferTargets.put (call.id, call.transferTarget);
        }
        boolean wasConfirmed = call.state == INV_STATE_CONFIRMED;
        calls.remove (call.id);
        int port = call.id + 1;
        confConnections.removeIf (c -> c[0] == port || c[1] == port);
        CallStats stats = stats (call);
        call.state = INV_STATE_DISCONNECTED;
        call.lastStatus = status;
        call.lastStatusText = text;
        postCallState (call);
        if (wasConfirmed) {
            callbackHandler.post (() -> {
                PjsuaListener target = listener;
                if (target != null) {
                    target.onDisconnectedCallStats (call.id, stats);
                }
            });
        }
    }

    private void postCallState (Call call) {
        CallInfo info = call.snapshot ();
        tellServer (call);
        callbackHandler.post (() -> {
            PjsuaListener target = listener;
            if (target != null) {
                target.onCallState (info.getId (), info);
            }
        });
    }

    private void tellServer (Call call) {
        SipServer server = SipServer.CURRENT.get ();
        if (server != null) {
            server.onCallState (call.localInfo, call.remoteInfo, call.sipCallId, call.remoteOffer, call.state);
        }
    }

    private void postMediaState (Call call) {
        CallInfo info = call.snapshot ();
        callbackHandler.post (() -> {
            PjsuaListener target = listener;
            if (target != null) {
                target.onCallMediaState (info.getId (), info);
            }
        });
    }

    /** No media flows, so only the negotiated codec is filled in: the enabled one of top priority. */
    private CallStats stats (Call call) {
        CallStats stats = new CallStats ();
        if (call.state == INV_STATE_CONFIRMED) {
            String best = null;
            int bestPriority = 0;
            for (Map.Entry<String, Integer> codec : codecPriorities.entrySet ()) {
                if (codec.getValue () > bestPriority) {
                    best = codec.getKey ();
                    bestPriority = codec.getValue ();
                }
            }
            if (best != null) {
                String[] parts = best.split ("/");
                stats.setCodecName (parts[0]);
                stats.setCodecClockRate (Integer.parseInt (parts[1]));
            }
        }
        return stats;
    }

    private static int[] toArray (java.util.Collection<Integer> ids) {
        int[] result = new int[ids.size ()];
        int i = 0;
        for (int id : ids) {
            result[i++] = id;
        }
        return result;
    }

    @Override
    public synchronized String toString () {
        return "Pjsua{started=" + started + ", accounts=" + accounts.keySet () + ", calls=" + calls.keySet ()
                + ", opus=" + opusCodecConfig + ", transports=" + Arrays.toString (enumTransports ()) + '}';
    }

    private static final class Acc {
        final int id;

        final Account account;

        final boolean isDefault;

        int statusCode;

        String statusText = "";

        int expires;

        Acc (int id, Account account, boolean isDefault) {
            this.id = id;
            this.account = account;
            this.isDefault = isDefault;
        }
    }

    private static final class Call {
        int id;

        int accId;

        String sipCallId;

        String remoteInfo;

        String localInfo;

        boolean remoteOffer;

        int state;

        int lastStatus;

        String lastStatusText = "";

        boolean localHold;

        long startedAt;

        long confirmedAt;

        final StringBuilder dtmfSent = new StringBuilder ();

        String transferTarget;

        CallInfo snapshot () {
            CallInfo info = new CallInfo ();
            info.setId (id);
            info.setCallId (sipCallId);
            info.setAccId (accId);
            info.setRemoteInfo (remoteInfo);
            info.setRemoteContact (remoteInfo);
            info.setLocalInfo (localInfo);
            info.setInvState (state);
            info.setLastStatus (lastStatus);
            info.setLastStatusText (lastStatusText);
            long now = SystemClock.elapsedRealtime ();
            info.setTotalDuration ((now - startedAt) / 1000);
            info.setConnectDuration (confirmedAt == 0 ? 0 : (now - confirmedAt) / 1000);
            info.setLocalHold (localHold);
            info.setRemoteOffer (remoteOffer);
            boolean active = state == INV_STATE_CONFIRMED;
            info.setCallMediaStatus (!active ? MEDIA_STATUS_NONE : localHold ? MEDIA_STATUS_LOCAL_HOLD : MEDIA_STATUS_ACTIVE);
            List<CallInfo.CallMediaInfo> media = new ArrayList<> ();
            if (active) {
                // Conference slot of the call's audio: slot 0 is the sound device.
                media.add (new CallInfo.CallMediaInfo (id + 1));
            }
            info.setMedia (media);
            return info;
        }
    }
    //endregion
}
