/*
 * Holds the metadata of one playable audio item (id, title, artist, file path, extension, optional
 * bitmap art and optional art URL) and compares by value. Several getter pairs read the same field
 * under two names, so callers can use either name. VoiceMessageAudioTrack builds these from voice
 * messages.
 */
package app.media2;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
public final class AudioTrack {
    private final String trackId;
    private final String trackTitle;
    private final String trackArtist;
    private final String path;
    private final String extension;

    private Bitmap albumArt;
    private final String albumArtUrl;

    /**
     * The first five arguments must be non-null, and the Intrinsics checks throw before any field
     * is assigned. albumArt and albumArtUrl may be null.
     */
    public AudioTrack(String trackId,
                      String trackTitle,
                      String trackArtist,
                      String path,
                      String extension,
                      Bitmap albumArt,
                      String albumArtUrl) {
        Intrinsics.checkNotNullParameter(trackId, "trackId");
        Intrinsics.checkNotNullParameter(trackTitle, "trackTitle");
        Intrinsics.checkNotNullParameter(trackArtist, "trackArtist");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(extension, "extension");
        this.trackId = trackId;
        this.trackTitle = trackTitle;
        this.trackArtist = trackArtist;
        this.path = path;
        this.extension = extension;
        this.albumArt = albumArt;
        this.albumArtUrl = albumArtUrl;
    }

    public final String getTrackId() {
        return trackId;
    }

    public final String getTrackTitle() {
        return trackTitle;
    }

    public final String getTrackArtist() {
        return trackArtist;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Alias of getPath. In the same way, getArtistName, getTrackKey and getTitle below read the
     * trackArtist, trackId and trackTitle fields, so each pair always returns the same value.
     */
    public final String getFilePath() {
        return path;
    }

    public final String getArtistName() {
        return trackArtist;
    }

    public final String getTrackKey() {
        return trackId;
    }

    public final String getTitle() {
        return trackTitle;
    }

    /**
     * Two tracks are equal only when all seven fields match. The bitmap is compared through its
     * own equals, and the two optional fields are compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioTrack)) return false;

        AudioTrack that = (AudioTrack) o;

        if (!Intrinsics.areEqual(trackId, that.trackId)) return false;
        if (!Intrinsics.areEqual(trackTitle, that.trackTitle)) return false;
        if (!Intrinsics.areEqual(trackArtist, that.trackArtist)) return false;
        if (!Intrinsics.areEqual(path, that.path)) return false;
        if (!Intrinsics.areEqual(extension, that.extension)) return false;
        if (!Intrinsics.areEqual(albumArt, that.albumArt)) return false;
        return Intrinsics.areEqual(albumArtUrl, that.albumArtUrl);
    }

    @Override
    public int hashCode() {
        // The first five hashes are taken without null guards, which the constructor checks allow;
        // only the two optional fields fall back to 0 when null. The same seven fields feed
        // equals, so equal tracks hash alike.
        int result = trackId.hashCode();
        result = 31 * result + trackTitle.hashCode();
        result = 31 * result + trackArtist.hashCode();
        result = 31 * result + path.hashCode();
        result = 31 * result + extension.hashCode();
        result = 31 * result + (albumArt != null ? albumArt.hashCode() : 0);
        result = 31 * result + (albumArtUrl != null ? albumArtUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AudioTrack(trackId=" + this.trackId + ", trackTitle=" + this.trackTitle + ", trackArtist=" + this.trackArtist + ", path=" + this.path + ", extension=" + this.extension + ", albumArt=" + this.albumArt + ", albumArtUrl=" + this.albumArtUrl + ")";
    }
}
