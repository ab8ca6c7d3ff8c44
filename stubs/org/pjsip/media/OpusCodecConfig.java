/*
 * A stand-in for the native SIP stack (pjsua): Opus encoder settings. The stand-in keeps them only.
 */
package org.pjsip.media;

public class OpusCodecConfig {
    private boolean constantBitRate;

    private int channelCount = 1;

    private int sampleRate = 16000;

    private int complexity = 5;

    private int bitRate;

    private int packetLoss;

    private int initialBitrate;

    @Override
    public String toString () {
        return "OpusCodecConfig{" +
                "constantBitRate=" + constantBitRate +
                ", channelCount=" + channelCount +
                ", sampleRate=" + sampleRate +
                ", complexity=" + complexity +
                ", bitRate=" + bitRate +
                ", packetLoss=" + packetLoss +
                ", initialBitrate=" + initialBitrate +
                '}';
    }

    public int getInitialBitrate () {
        return initialBitrate;
    }

    public void setConstantBitRate (boolean constantBitRate) {
        this.constantBitRate = constantBitRate;
    }

    public void setChannelCount (int channelCount) {
        this.channelCount = channelCount;
    }

    public void setSampleRate (int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setComplexity (int complexity) {
        this.complexity = complexity;
    }

    public void setBitRate (int bitRate) {
        this.bitRate = bitRate;
    }

    public void setPacketLoss (int packetLoss) {
        this.packetLoss = packetLoss;
    }

    public void setInitialBitrate (int initialBitrate) {
        this.initialBitrate = initialBitrate;
    }
}
