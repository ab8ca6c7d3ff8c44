package app.tone;

import android.media.ToneGenerator;

/**
 * Plays the DTMF tones of the dialpad (tone 0..9, then * and #, as ToneGenerator numbers them)
 * on one audio stream at one volume. Without an audio device the tones are skipped.
 */
public final class TonePlayer {
    private final int streamType;
    private final int volume;
    private ToneGenerator generator;

    public TonePlayer(int streamType, int volume) {
        this.streamType = streamType;
        this.volume = volume;
    }

    public synchronized void playTone(int tone, int durationMs) {
        if (generator == null) {
            try {
                generator = new ToneGenerator(streamType, volume);
            } catch (RuntimeException e) {
                return;
            }
        }
        generator.startTone(tone, durationMs);
    }
}
