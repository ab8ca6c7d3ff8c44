package util;

import android.os.SystemClock;

/**
 * Lets an action (the typing notice) run at most once per interval while the user keeps typing.
 * reset() forgets the last run, so the next keystroke runs it again at once.
 */
public class TypingThrottler {
    private final long intervalMillis;
    private long lastRun = -1L;

    public TypingThrottler(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void run(Runnable action) {
        long now = SystemClock.elapsedRealtime();
        if (lastRun < 0 || now - lastRun >= intervalMillis) {
            lastRun = now;
            action.run();
        }
    }

    public void reset() {
        lastRun = -1L;
    }
}
