// Stand-in for rm.com.audiowave (audiowave-android, not on Maven Central): the waveform
// view's progress listener.
package rm.com.audiowave;

/**
 * Stand-in for the OnProgressListener of rm.com.audiowave (audiowave-android, not served by Maven
 * Central): progress of the waveform view in percent, and touches on it.
 */
public interface OnProgressListener {

    void onStartTracking(float progress);

    void onStopTracking(float progress);

    void onProgressChanged(float progress, boolean byUser);
}
