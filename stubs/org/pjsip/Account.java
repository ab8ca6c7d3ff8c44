/*
 * A stand-in for the native SIP stack (pjsua): the settings of a SIP account to register.
 */
package org.pjsip;

import org.pjsip.transport.TransportConfig;

import java.util.ArrayList;
import java.util.List;

public class Account {
    /** The account's own URI, e.g. "sip:100@pbx.example.com". */
    private String id = "";

    /** The registrar URI. */
    private String regUri = "";

    private List<String> proxies = new ArrayList<> ();

    private String contactUriParams = "";

    private Credentials credentials;

    /** 0 disabled, 1 optional, 2 mandatory. */
    private int srtpUse;

    private int srtpSecureSignaling;

    private TransportConfig rtpConfig;

    private int keepAliveInterval = 15;

    private int regTimeout = 300;

    private int regDelayBeforeRefresh = 5;

    private int regRetryInterval = 300;

    private boolean useRfc5626 = true;

    private String rfc5626InstanceId = "";

    private String rfc5626RegId = "";

    private boolean contactUseSrcPort = true;

    private boolean lockCodec = true;

    @Override
    public String toString () {
        return "Account{" +
                "id='" + id + '\'' +
                ", regUri='" + regUri + '\'' +
                ", proxies=" + proxies +
                ", contactUriParams='" + contactUriParams + '\'' +
                ", credentials=" + credentials +
                ", srtpUse=" + srtpUse +
                ", srtpSecureSignaling=" + srtpSecureSignaling +
                ", regTimeout=" + regTimeout +
                ", regDelayBeforeRefresh=" + regDelayBeforeRefresh +
                ", regRetryInterval=" + regRetryInterval +
                ", keepAliveInterval=" + keepAliveInterval +
                ", useRfc5626=" + useRfc5626 +
                ", rfc5626InstanceId='" + rfc5626InstanceId + '\'' +
                ", rfc5626RegId='" + rfc5626RegId + '\'' +
                ", contactUseSrcPort=" + contactUseSrcPort +
                ", lockCodec=" + lockCodec +
                '}';
    }

    public String getId () {
        return id;
    }

    public String getRegUri () {
        return regUri;
    }

    /** The held list itself: the caller adds the proxies to it. */
    public List<String> getProxies () {
        return proxies;
    }

    public Credentials getCredentials () {
        return credentials;
    }

    public int getSrtpUse () {
        return srtpUse;
    }

    public int getRegTimeout () {
        return regTimeout;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setRegUri (String regUri) {
        this.regUri = regUri;
    }

    public void setContactUriParams (String contactUriParams) {
        this.contactUriParams = contactUriParams;
    }

    public void setCredentials (Credentials credentials) {
        this.credentials = credentials;
    }

    public void setSrtpUse (int srtpUse) {
        this.srtpUse = srtpUse;
    }

    public void setSrtpSecureSignaling (int srtpSecureSignaling) {
        this.srtpSecureSignaling = srtpSecureSignaling;
    }

    public void setRtpConfig (TransportConfig rtpConfig) {
        this.rtpConfig = rtpConfig;
    }

    public void setKeepAliveInterval (int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
    }

    public void setRegTimeout (int regTimeout) {
        this.regTimeout = regTimeout;
    }

    public void setRegDelayBeforeRefresh (int regDelayBeforeRefresh) {
        this.regDelayBeforeRefresh = regDelayBeforeRefresh;
    }

    public void setRegRetryInterval (int regRetryInterval) {
        this.regRetryInterval = regRetryInterval;
    }

    public void setUseRfc5626 (boolean useRfc5626) {
        this.useRfc5626 = useRfc5626;
    }

    public void setRfc5626InstanceId (String rfc5626InstanceId) {
        this.rfc5626InstanceId = rfc5626InstanceId;
    }

    public void setRfc5626RegId (String rfc5626RegId) {
        this.rfc5626RegId = rfc5626RegId;
    }

    public void setContactUseSrcPort (boolean contactUseSrcPort) {
        this.contactUseSrcPort = contactUseSrcPort;
    }

    public void setLockCodec (boolean lockCodec) {
        this.lockCodec = lockCodec;
    }
}
