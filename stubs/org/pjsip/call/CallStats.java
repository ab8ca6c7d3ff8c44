/*
 * A stand-in for the native SIP stack (pjsua): the stream statistics of a call. The stand-in
 * moves no media, so the counters stay at zero.
 */
package org.pjsip.call;

public class CallStats {
    private String codecName = "";

    private int codecClockRate;

    private RtcpStreamStats txRtcpStreamStats = new RtcpStreamStats ();

    private RtcpStreamStats rxRtcpStreamStats = new RtcpStreamStats ();

    private RttStats rttStats = new RttStats ();

    @Override
    public String toString () {
        return "CallStats{" +
                "codecName='" + codecName + '\'' +
                ", codecClockRate=" + codecClockRate +
                ", tx=" + txRtcpStreamStats +
                ", rx=" + rxRtcpStreamStats +
                ", rtt=" + rttStats +
                '}';
    }

    public String getCodecName () {
        return codecName;
    }

    public int getCodecClockRate () {
        return codecClockRate;
    }

    public RtcpStreamStats getTxRtcpStreamStats () {
        return txRtcpStreamStats;
    }

    public RtcpStreamStats getRxRtcpStreamStats () {
        return rxRtcpStreamStats;
    }

    public RttStats getRttStats () {
        return rttStats;
    }

    public void setCodecName (String codecName) {
        this.codecName = codecName;
    }

    public void setCodecClockRate (int codecClockRate) {
        this.codecClockRate = codecClockRate;
    }

    public void setTxRtcpStreamStats (RtcpStreamStats txRtcpStreamStats) {
        this.txRtcpStreamStats = txRtcpStreamStats;
    }

    public void setRxRtcpStreamStats (RtcpStreamStats rxRtcpStreamStats) {
        this.rxRtcpStreamStats = rxRtcpStreamStats;
    }

    public void setRttStats (RttStats rttStats) {
        this.rttStats = rttStats;
    }

    /** RTCP statistics of one direction of the stream. Jitter is in milliseconds. */
    public static class RtcpStreamStats {
        private long pkt;

        private long bytes;

        private long loss;

        private double jitterMean;

        private double jitterMax;

        private double jitterLast;

        private long avgBps;

        @Override
        public String toString () {
            return "RtcpStreamStats{pkt=" + pkt + ", bytes=" + bytes + ", loss=" + loss +
                    ", jitterMean=" + jitterMean + ", jitterMax=" + jitterMax +
                    ", jitterLast=" + jitterLast + ", avgBps=" + avgBps + '}';
        }

        public long getPkt () {
            return pkt;
        }

        public long getBytes () {
            return bytes;
        }

        public long getLoss () {
            return loss;
        }

        public double getJitterMean () {
            return jitterMean;
        }

        public double getJitterMax () {
            return jitterMax;
        }

        public double getJitterLast () {
            return jitterLast;
        }

        public long getAvgBps () {
            return avgBps;
        }

        /** Lost packets as a share of all expected packets, 0 when none were expected. */
        public double getPacketLossPercentage () {
            long expected = pkt + loss;
            return expected == 0 ? 0 : loss * 100.0 / expected;
        }

        public void setPkt (long pkt) {
            this.pkt = pkt;
        }

        public void setBytes (long bytes) {
            this.bytes = bytes;
        }

        public void setLoss (long loss) {
            this.loss = loss;
        }

        public void setJitterMean (double jitterMean) {
            this.jitterMean = jitterMean;
        }

        public void setJitterMax (double jitterMax) {
            this.jitterMax = jitterMax;
        }

        public void setJitterLast (double jitterLast) {
            this.jitterLast = jitterLast;
        }

        public void setAvgBps (long avgBps) {
            this.avgBps = avgBps;
        }
    }

    /** Round-trip time figures in milliseconds. */
    public static class RttStats {
        private double min;

        private double mean;

        private double max;

        private double last;

        @Override
        public String toString () {
            return "RttStats{min=" + min + ", mean=" + mean + ", max=" + max + ", last=" + last + '}';
        }

        public double getMin () {
            return min;
        }

        public double getMean () {
            return mean;
        }

        public double getMax () {
            return max;
        }

        public double getLast () {
            return last;
        }

        public void setMin (double min) {
            this.min = min;
        }

        public void setMean (double mean) {
            this.mean = mean;
        }

        public void setMax (double max) {
            this.max = max;
        }

        public void setLast (double last) {
            this.last = last;
        }
    }
}
