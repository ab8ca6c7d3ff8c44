package player.format;

import androidx.media3.common.Format;

/**
 * Provides names for tracks.
 */
public interface TrackNameProvider {

    /**
     * Returns a name for a given track.
     *
     * @param format Track format
     * @return Name of the provided track
     */
    String getTrackName(Format format);
}
