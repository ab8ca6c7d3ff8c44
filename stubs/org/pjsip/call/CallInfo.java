/*
 * A stand-in for the native SIP stack (pjsua): a snapshot of one call. Pjsua hands out a new
 * copy each time, so a held CallInfo does not change when the call does.
 */
package org.pjsip.call;

import java.util.ArrayList;
import java.util.List;

public class CallInfo {
    /** The pjsua call id (a slot number, reused after the call ends). */
    private int id = -1;

    /** The SIP Call-ID of the dialog. */
    private String callId = "";

    private int accId;

    /** The remote party as in the From/To header, e.g. "\"Alice\" <sip:201@pbx>". */
    private String remoteInfo = "";

    private String remoteContact = "";

    private String localInfo = "";

    /** See Pjsua.INV_STATE_*. */
    private int invState;

    private int lastStatus;

    private String lastStatusText = "";

    /** Seconds since the call was confirmed. */
    private long connectDuration;

    /** Seconds since the call started. */
    private long totalDuration;

    /** See Pjsua.MEDIA_STATUS_*. */
    private int callMediaStatus;

    private boolean localHold;

    private boolean remoteHold;

    /** True for a call that the remote side offered (an incoming call). */
    private boolean remoteOffer;

    private List<CallMediaInfo> media = new ArrayList<> ();

    @Override
    public String toString () {
        return "CallInfo{" +
                "id=" + id +
                ", callId='" + callId + '\'' +
                ", accId=" + accId +
                ", remoteInfo='" + remoteInfo + '\'' +
                ", localInfo='" + localInfo + '\'' +
                ", invState=" + invState +
                ", lastStatus=" + lastStatus +
                ", lastStatusText='" + lastStatusText + '\'' +
                ", connectDuration=" + connectDuration +
                ", callMediaStatus=" + callMediaStatus +
                ", localHold=" + localHold +
                ", remoteHold=" + remoteHold +
                ", remoteOffer=" + remoteOffer +
                '}';
    }

    public int getId () {
        return id;
    }

    public String getCallId () {
        return callId;
    }

    public int getAccId () {
        return accId;
    }

    public String getRemoteInfo () {
        return remoteInfo;
    }

    public String getRemoteContact () {
        return remoteContact;
    }

    public String getLocalInfo () {
        return localInfo;
    }

    public int getInvState () {
        return invState;
    }

    public int getLastStatus () {
        return lastStatus;
    }

    public String getLastStatusText () {
        return lastStatusText;
    }

    public long getConnectDuration () {
        return connectDuration;
    }

    public long getTotalDuration () {
        return totalDuration;
    }

    public int getCallMediaStatus () {
        return callMediaStatus;
    }

    public boolean isLocalHold () {
        return localHold;
    }

    public boolean isRemoteHold () {
        return remoteHold;
    }

    public boolean isRemoteOffer () {
        return remoteOffer;
    }

    /** An incoming call that has not been answered yet (invite state INCOMING). */
    public boolean isIncoming () {
        return invState == 2;
    }

    /** A call in the early state: ringing, answered with 180 or 183 but not yet confirmed. */
    public boolean isEarly () {
        return invState == 3;
    }

    public List<CallMediaInfo> getMedia () {
        return media;
    }

    public void setId (int id) {
        this.id = id;
    }

    public void setCallId (String callId) {
        this.callId = callId;
    }

    public void setAccId (int accId) {
        this.accId = accId;
    }

    public void setRemoteInfo (String remoteInfo) {
        this.remoteInfo = remoteInfo;
    }

    public void setRemoteContact (String remoteContact) {
        this.remoteContact = remoteContact;
    }

    public void setLocalInfo (String localInfo) {
        this.localInfo = localInfo;
    }

    public void setInvState (int invState) {
        this.invState = invState;
    }

    public void setLastStatus (int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setLastStatusText (String lastStatusText) {
        this.lastStatusText = lastStatusText;
    }

    public void setConnectDuration (long connectDuration) {
        this.connectDuration = connectDuration;
    }

    public void setTotalDuration (long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setCallMediaStatus (int callMediaStatus) {
        this.callMediaStatus = callMediaStatus;
    }

    public void setLocalHold (boolean localHold) {
        this.localHold = localHold;
    }

    public void setRemoteHold (boolean remoteHold) {
        this.remoteHold = remoteHold;
    }

    public void setRemoteOffer (boolean remoteOffer) {
        this.remoteOffer = remoteOffer;
    }

    public void setMedia (List<CallMediaInfo> media) {
        this.media = media;
    }

    /** One media line of the call. Only audio exists here. */
    public static class CallMediaInfo {
        private final Stream stream;

        public CallMediaInfo (int confPort) {
            stream = new Stream (new Stream.Audio (confPort));
        }

        public Stream getStream () {
            return stream;
        }

        @Override
        public String toString () {
            return "CallMediaInfo{confPort=" + stream.getAudio ().getConfPort () + '}';
        }

        public static class Stream {
            private final Audio audio;

            public Stream (Audio audio) {
                this.audio = audio;
            }

            public Audio getAudio () {
                return audio;
            }

            public static class Audio {
                /** The conference bridge slot of the call's audio. */
                private final int confPort;

                public Audio (int confPort) {
                    this.confPort = confPort;
                }

                public int getConfPort () {
                    return confPort;
                }
            }
        }
    }
}
