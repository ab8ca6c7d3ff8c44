package quality;

/**
 * The figures a call quality sheet shows, and the MOS (mean opinion score, 1 to 4.5) computed
 * from them with the simplified E-model: latency from round-trip time and jitter, minus a penalty
 * per percent of packet loss.
 */
public interface CallQualityCalculator {

    float getPacketLossPercentage();

    /** Jitter in milliseconds. */
    double getJitter();

    /** Round-trip time in milliseconds. */
    float getRoundTripTime();

    default float calculateMos(float roundTripTime, float jitter, float packetLossPercentage) {
        float effectiveLatency = roundTripTime + jitter * 2 + 10;
        float r;
        if (effectiveLatency < 160) {
            r = 93.2f - effectiveLatency / 40;
        } else {
            r = 93.2f - (effectiveLatency - 120) / 10;
        }
        r = r - packetLossPercentage * 2.5f;
        if (r <= 0) {
            return 1f;
        }
        float mos = 1 + 0.035f * r + 0.000007f * r * (r - 60) * (100 - r);
        return Math.max(1f, Math.min(4.5f, mos));
    }
}
