package quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.pjsip.call.CallStats;

public class CallQualitySampleTest {

    private static CallStats.RtcpStreamStats stats(long packets, long lost, double jitter) {
        CallStats.RtcpStreamStats s = new CallStats.RtcpStreamStats();
        s.setPkt(packets);
        s.setLoss(lost);
        s.setJitterLast(jitter);
        return s;
    }

    private static CallStats.RttStats rtt(double last) {
        CallStats.RttStats r = new CallStats.RttStats();
        r.setLast(last);
        return r;
    }

    @Test
    public void lossIsCountedSinceThePreviousReading() {
        // 1000 sent with 0 lost before; since then 90 more arrived and 10 were lost: 10 %
        CallQualitySample sample = new CallQualitySample(stats(1000, 0, 3), stats(1090, 10, 4), rtt(80), true, false);
        assertEquals(10f, sample.getPacketLossPercentage(), 0.001f);
        assertEquals(4.0, sample.getJitter(), 0.001);
        assertEquals(80f, sample.getRoundTripTime(), 0.001f);
    }

    @Test
    public void aCallOnHoldShowsNoLossOrJitter() {
        CallQualitySample sample = new CallQualitySample(null, stats(100, 50, 30), rtt(80), false, true);
        assertEquals(0f, sample.getPacketLossPercentage(), 0f);
        assertEquals(0.0, sample.getJitter(), 0.0);
    }

    @Test
    public void mosFallsWithLossAndRatingFollowsIt() {
        CallQualitySample sample = new CallQualitySample(null, stats(100, 0, 0), rtt(20), true, false);
        float clean = sample.calculateMos(20, 2, 0);
        float lossy = sample.calculateMos(20, 2, 20);
        assertTrue(clean > 4.3f);
        assertEquals(MosRating.EXCELLENT, MosRating.Companion.fromMos(clean));
        assertTrue(lossy < clean);
        assertEquals(MosRating.BAD, MosRating.Companion.fromMos(lossy));
        // MOS never goes under 1 however bad the line is
        assertEquals(1f, sample.calculateMos(2000, 500, 100), 0f);
    }
}
