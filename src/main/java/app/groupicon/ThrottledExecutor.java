package app.groupicon;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a task at once unless a task with the same key ran less than the interval ago, so a
 * repeated tap or scroll event for one message does its work only once.
 */
public class ThrottledExecutor {

    private final long intervalMs;
    private final Map<Object, Long> lastRuns = new HashMap<>();

    public ThrottledExecutor(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void execute(Runnable task, Object key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastRuns.get(key);
        if (last != null && now - last < intervalMs) {
            return;
        }
        lastRuns.put(key, now);
        task.run();
    }
}
