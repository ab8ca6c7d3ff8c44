/*
 * Holds the playback position of one voice message: a possibly null audio track and a fixed
 * duration, plus progress, time progress and status, which can change after construction. equals,
 * hashCode and toString cover all five fields, so two instances are equal only when every field
 * matches.
 */
package app.media.voice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media2.VoiceMessageAudioTrack;

import kotlin.jvm.internal.Intrinsics;
public final class VoiceMessagePlaybackState {
    @Nullable
    private final VoiceMessageAudioTrack voiceMessageAudioTrack;
    private float progress;
    private final float duration;
    private float timeProgress;
    /**
     * Never null: both the constructor and setState reject null before assigning.
     */
    @NonNull
    private PlaybackStatus state;

    public VoiceMessagePlaybackState(@Nullable VoiceMessageAudioTrack voiceMessageAudioTrack, float progress,
                                     float duration, float timeProgress,
                                     @NonNull PlaybackStatus state) {
        super();
        Intrinsics.checkNotNullParameter(state, "state");
        this.voiceMessageAudioTrack = voiceMessageAudioTrack;
        this.progress = progress;
        this.duration = duration;
        this.timeProgress = timeProgress;
        this.state = state;
    }

    public final void setState(@NonNull PlaybackStatus state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    public final float getProgress() {
        return progress;
    }

    @NonNull
    public final PlaybackStatus getState() {
        return state;
    }

    public final float getTimeProgress() {
        return timeProgress;
    }

    @Nullable
    public final VoiceMessageAudioTrack getVoiceMessageAudioTrack() {
        return voiceMessageAudioTrack;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VoiceMessagePlaybackState)) return false;
        VoiceMessagePlaybackState other = (VoiceMessagePlaybackState) obj;
        if (!Intrinsics.areEqual(voiceMessageAudioTrack, other.voiceMessageAudioTrack)) return false;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==;
        // hashCode uses floatToIntBits, so it agrees with these rules.
        if (Float.compare(progress, other.progress) != 0) return false;
        if (Float.compare(duration, other.duration) != 0) return false;
        if (Float.compare(timeProgress, other.timeProgress) != 0) return false;
        return state == other.state;
    }

    public final void setTimeProgress(float timeProgress) {
        this.timeProgress = timeProgress;
    }

    @Override
    public int hashCode() {
        VoiceMessageAudioTrack track = voiceMessageAudioTrack;
        // Standard 31-multiplier chain over the fields in declaration order, with a null track
        // contributing 0. It reads the mutable fields, so the hash changes whenever progress,
        // timeProgress or state is set, including on an instance already stored in a hash-based
        // collection.
        return ((((((track == null ? 0 : track.hashCode()) * 31 + Float.floatToIntBits(progress))
                * 31 + Float.floatToIntBits(duration)) * 31 + Float.floatToIntBits(timeProgress))
                * 31) + state.hashCode());
    }

    @NonNull
    @Override
    public String toString() {
        return "VoiceMessagePlaybackState(voiceMessageAudioTrack=" + voiceMessageAudioTrack +
                ", progress=" + progress + ", duration=" + duration + ", timeProgress=" +
                timeProgress + ", state=" + state + ")";
    }

    /**
     * Compared by identity in equals.
     */
    public enum PlaybackStatus {
        PLAYING,
        PAUSED,
        STOPPED
    }
}
