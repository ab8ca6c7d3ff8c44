package voice;

import androidx.media3.common.MediaItem;

/**
 * Where the playback of one voice message stands: the media item playing (its media id is the
 * message uid, empty for the recorded preview), progress in percent, duration and position in ms,
 * and the status.
 */
public class VoicePlaybackState {

    public enum PlaybackStatus {
        PLAYING,
        PAUSED,
        STOPPED
    }

    private final MediaItem mediaItem;
    private float progress;
    private final long duration;
    private float position;
    private PlaybackStatus status;

    public VoicePlaybackState(MediaItem mediaItem, float progress, long duration, float position, PlaybackStatus status) {
        this.mediaItem = mediaItem;
        this.progress = progress;
        this.duration = duration;
        this.position = position;
        this.status = status;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /** The uid of the message playing, or null when no item is set. */
    public String getMediaId() {
        return mediaItem != null ? mediaItem.mediaId : null;
    }

    public float getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }

    public float getPosition() {
        return position;
    }

    public PlaybackStatus getStatus() {
        return status;
    }

    /** Playback progress as a fraction; ChatFragment moves it while a voice message plays. */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public void setStatus(PlaybackStatus status) {
        this.status = status;
    }
}
