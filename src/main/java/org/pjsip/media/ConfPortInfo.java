/*
 * Plain holder describing one conference port: its slot, name, media format, audio frame
 * parameters, transmit and receive level adjustments, a listeners array and a result code. Fields
 * keep Java defaults (0, 0.0, null) until set, and no setter checks its input.
 */
package org.pjsip.media;

import java.util.Arrays;

public class ConfPortInfo {
    private int slotId;

    private String name;

    private MediaFormat format;

    private int clockRate;

    private int channelCount;

    private int samplesPerFrame;

    private int bitsPerSample;

    private float txLevelAdjust;

    private float rxLevelAdjust;

    /**
     * Stored by reference: setListeners keeps the caller's array and getListeners hands back that
     * same array, so edits on either side show in this object.
     */
    private int []listeners;

    /**
     * Not derived from the other fields; it is set separately and stays 0 otherwise.
     */
    private int pjsuaResultCode;

    /**
     * Arrays.toString prints the listener entries themselves, for example [2, 5], or null when no
     * array was set, instead of the array's identity.
     */
    @Override
    public String toString () {
        return "ConfPortInfo{" +
                "slotId=" + slotId +
                ", name='" + name + '\'' +
                ", format=" + format +
                ", clockRate=" + clockRate +
                ", channelCount=" + channelCount +
                ", samplesPerFrame=" + samplesPerFrame +
                ", bitsPerSample=" + bitsPerSample +
                ", txLevelAdjust=" + txLevelAdjust +
                ", rxLevelAdjust=" + rxLevelAdjust +
                ", listeners=" + Arrays.toString (listeners) +
                ", pjsuaResultCode=" + pjsuaResultCode +
                '}';
    }

    public int getBitsPerSample () {
        return bitsPerSample;
    }

    public int getChannelCount () {
        return channelCount;
    }

    public int getClockRate () {
        return clockRate;
    }

    public MediaFormat getFormat () {
        return format;
    }

    /**
     * Returns the stored array, which is null when never set.
     */
    public int[] getListeners () {
        return listeners;
    }

    public String getName () {
        return name;
    }

    public int getPjsuaResultCode () {
        return pjsuaResultCode;
    }

    public float getRxLevelAdjust () {
        return rxLevelAdjust;
    }

    public int getSamplesPerFrame () {
        return samplesPerFrame;
    }

    public int getSlotId () {
        return slotId;
    }

    public float getTxLevelAdjust () {
        return txLevelAdjust;
    }

    public void setBitsPerSample (int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setChannelCount (int channelCount) {
        this.channelCount = channelCount;
    }

    public void setClockRate (int clockRate) {
        this.clockRate = clockRate;
    }

    public void setFormat (MediaFormat format) {
        this.format = format;
    }

    /**
     * No copy is taken and null is accepted; toString then prints listeners=null.
     */
    public void setListeners (int[] listeners) {
        this.listeners = listeners;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setPjsuaResultCode (int pjsuaResultCode) {
        this.pjsuaResultCode = pjsuaResultCode;
    }

    public void setRxLevelAdjust (float rxLevelAdjust) {
        this.rxLevelAdjust = rxLevelAdjust;
    }

    public void setSamplesPerFrame (int samplesPerFrame) {
        this.samplesPerFrame = samplesPerFrame;
    }

    public void setSlotId (int slotId) {
        this.slotId = slotId;
    }

    public void setTxLevelAdjust (float txLevelAdjust) {
        this.txLevelAdjust = txLevelAdjust;
    }
}
