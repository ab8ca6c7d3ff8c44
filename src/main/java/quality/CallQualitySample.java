package quality;

import org.pjsip.call.CallStats;

/**
 * One reading of a call's quality, from the transmit RTCP statistics now and at the previous
 * reading (null for the first one, when the totals so far are used). A call on local hold sends
 * no media, so it reads as no loss and no jitter.
 */
public final class CallQualitySample implements CallQualityCalculator {

    private final float packetLossPercentage;

    private final double jitter;

    private final float roundTripTime;

    private final boolean onWifi;

    public CallQualitySample(CallStats.RtcpStreamStats previous, CallStats.RtcpStreamStats current,
                             CallStats.RttStats rtt, boolean onWifi, boolean localHold) {
        this.onWifi = onWifi;
        if (localHold || current == null) {
            packetLossPercentage = 0f;
            jitter = 0;
        } else {
            long packets = current.getPkt() - (previous != null ? previous.getPkt() : 0);
            long lost = current.getLoss() - (previous != null ? previous.getLoss() : 0);
            long expected = packets + lost;
            packetLossPercentage = expected > 0 && lost > 0 ? lost * 100f / expected : 0f;
            jitter = current.getJitterLast();
        }
        roundTripTime = rtt != null ? (float) rtt.getLast() : 0f;
    }

    @Override
    public float getPacketLossPercentage() {
        return packetLossPercentage;
    }

    @Override
    public double getJitter() {
        return jitter;
    }

    @Override
    public float getRoundTripTime() {
        return roundTripTime;
    }

    public boolean isOnWifi() {
        return onWifi;
    }
}
