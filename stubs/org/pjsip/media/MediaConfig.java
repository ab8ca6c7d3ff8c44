/*
 * A stand-in for the native SIP stack (pjsua): media settings. The stand-in keeps them only.
 */
package org.pjsip.media;

public class MediaConfig {
    private int clockRate = 16000;

    private int sndClockRate;

    private int channelCount = 1;

    private int jbInit = -1;

    private int ptime = 20;

    private int txDropPercentage;

    private int rxDropPercentage;

    private int ecOptions;

    private int ecTailLength = 200;

    @Override
    public String toString () {
        return "MediaConfig{" +
                "clockRate=" + clockRate +
                ", sndClockRate=" + sndClockRate +
                ", channelCount=" + channelCount +
                ", jbInit=" + jbInit +
                ", ptime=" + ptime +
                ", txDropPercentage=" + txDropPercentage +
                ", rxDropPercentage=" + rxDropPercentage +
                ", ecOptions=" + ecOptions +
                ", ecTailLength=" + ecTailLength +
                '}';
    }

    public void setClockRate (int clockRate) {
        this.clockRate = clockRate;
    }

    public void setSndClockRate (int sndClockRate) {
        this.sndClockRate = sndClockRate;
    }

    public void setChannelCount (int channelCount) {
        this.channelCount = channelCount;
    }

    public void setJbInit (int jbInit) {
        this.jbInit = jbInit;
    }

    public void setPtime (int ptime) {
        this.ptime = ptime;
    }

    public void setTxDropPercentage (int txDropPercentage) {
        this.txDropPercentage = txDropPercentage;
    }

    public void setRxDropPercentage (int rxDropPercentage) {
        this.rxDropPercentage = rxDropPercentage;
    }

    public void setEcOptions (int ecOptions) {
        this.ecOptions = ecOptions;
    }

    public void setEcTailLength (int ecTailLength) {
        this.ecTailLength = ecTailLength;
    }
}
