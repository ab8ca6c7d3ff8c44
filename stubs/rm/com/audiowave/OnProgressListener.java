/*
 * Stand-in for the progress listener of the AudioWaveView library (rm.com.audiowave), which no
 * Maven registry serves. The app implements it under the library's obfuscated method names:
 * b is a progress change (by the user or not), a the start of a touch and c its end.
 */
package rm.com.audiowave;

public interface OnProgressListener {
    void b(float percentage, boolean fromUser);

    void a(float percentage);

    void c(float percentage);
}
