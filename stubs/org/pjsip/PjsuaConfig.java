/*
 * A stand-in for the native SIP stack (pjsua): its main settings.
 */
package org.pjsip;

import java.util.ArrayList;
import java.util.List;

public class PjsuaConfig {
    private int threadCount = 1;

    private String userAgent = "";

    private boolean sendExpiryInContactOnUnregister;

    private List<String> stunServers = new ArrayList<> ();

    private PjsuaListener pjsuaListener;

    @Override
    public String toString () {
        return "PjsuaConfig{" +
                "threadCount=" + threadCount +
                ", userAgent='" + userAgent + '\'' +
                ", sendExpiryInContactOnUnregister=" + sendExpiryInContactOnUnregister +
                ", stunServers=" + stunServers +
                '}';
    }

    public PjsuaListener getPjsuaListener () {
        return pjsuaListener;
    }

    public String getUserAgent () {
        return userAgent;
    }

    public void setThreadCount (int threadCount) {
        this.threadCount = threadCount;
    }

    public void setUserAgent (String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSendExpiryInContactOnUnregister (boolean sendExpiryInContactOnUnregister) {
        this.sendExpiryInContactOnUnregister = sendExpiryInContactOnUnregister;
    }

    public void setStunServers (List<String> stunServers) {
        this.stunServers = stunServers;
    }

    public void setPjsuaListener (PjsuaListener pjsuaListener) {
        this.pjsuaListener = pjsuaListener;
    }
}
