/*
 * Describes one recorded voice message and converts it into two playback forms: an AudioTrack for
 * the app's track model and a Media3 MediaItem for the player. toMediaItem goes through
 * toAudioTrack, so both forms agree on id, title, artist and path. The Context resolves the
 * localized title and also takes part in equality and hashing.
 */
package app.media2;

import android.content.Context;
import android.net.Uri;

import com.zenvavan.communicatorgo6play.R;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class VoiceMessageAudioTrack {
    public static final Companion Companion = new Companion(null);
    public static final int STABILITY;

    private final Context context;
    private final String voiceMessageId;
    private final String voiceMessageAuthorName;
    private final String avatarUrl;
    private final String voiceMessagePath;

    /**
     * Every argument except avatarUrl must be non-null, and the checks throw before any field is
     * set.
     */
    public VoiceMessageAudioTrack(Context context,
                                  String voiceMessageId,
                                  String voiceMessageAuthorName,
                                  String avatarUrl,
                                  String voiceMessagePath) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(voiceMessageId, "voiceMessageId");
        Intrinsics.checkNotNullParameter(voiceMessageAuthorName, "voiceMessageAuthorName");
        Intrinsics.checkNotNullParameter(voiceMessagePath, "voiceMessagePath");
        this.context = context;
        this.voiceMessageId = voiceMessageId;
        this.voiceMessageAuthorName = voiceMessageAuthorName;
        this.avatarUrl = avatarUrl;
        this.voiceMessagePath = voiceMessagePath;
    }

    /**
     * Every voice message becomes a track titled with the localized voice-message string, with the
     * author as artist, the extension fixed to "m4a" and no bitmap. The avatar URL is passed as
     * the album art URL.
     */
    public final AudioTrack toAudioTrack() {
        return new AudioTrack(
                voiceMessageId,
                context.getString(R.string.voice_message),
                voiceMessageAuthorName,
                voiceMessagePath,
                "m4a", null, avatarUrl);
    }

    public final MediaItem toMediaItem() {
        AudioTrack audioTrack = toAudioTrack();

        String mediaId = audioTrack.getTrackId();
        String title = audioTrack.getTrackTitle();
        String artist = audioTrack.getTrackArtist();
        String path = audioTrack.getPath();

        // Only title and artist go into the metadata; the avatar URL and extension held by the
        // AudioTrack are not carried into the MediaItem.
        MediaMetadata metadata = new MediaMetadata.Builder()
                .setTitle(title)
                .setArtist(artist)
                .build();
        return new MediaItem.Builder()
                .setMediaId(mediaId)
                .setUri(Uri.parse(path))
                .setMediaMetadata(metadata)
                .build();
    }

    public final String getVoiceMessageId() {
        return voiceMessageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VoiceMessageAudioTrack)) return false;

        VoiceMessageAudioTrack that = (VoiceMessageAudioTrack) o;

        // Equality includes the Context, so the same message wrapped with two Context objects
        // compares equal only if those contexts are equal.
        if (!Intrinsics.areEqual(context, that.context)) return false;
        if (!Intrinsics.areEqual(voiceMessageId, that.voiceMessageId)) return false;
        if (!Intrinsics.areEqual(voiceMessageAuthorName, that.voiceMessageAuthorName)) return false;
        if (!Intrinsics.areEqual(avatarUrl, that.avatarUrl)) return false;
        return Intrinsics.areEqual(voiceMessagePath, that.voiceMessagePath);
    }

    @Override
    public int hashCode() {
        // The hash mirrors equals over the same five fields, and only avatarUrl is allowed to be
        // null.
        int result = context.hashCode();
        result = 31 * result + voiceMessageId.hashCode();
        result = 31 * result + voiceMessageAuthorName.hashCode();
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + voiceMessagePath.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "VoiceMessageAudioTrack(context=" + this.context + ", voiceMessageId=" + this.voiceMessageId + ", voiceMessageAuthorName=" + this.voiceMessageAuthorName + ", avatarUrl=" + this.avatarUrl + ", voiceMessagePath=" + this.voiceMessagePath + ")";
    }

    static {
        STABILITY = 8;
    }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
