package player.format;

import s4.y_2;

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
    String getTrackName(y_2 format);
}
