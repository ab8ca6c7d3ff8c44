package app.media2;

import android.content.Context;
import android.net.Uri;

import com.zenvavan.communicatorgo6play.R;

import s4.e0_2;
import s4.k0_2;

import yk.g_2;
import yk.o_2;

/**
 * Wraps a voice message so the audio player can treat it as a track.
 */
public final class VoiceMessageAudioTrack {
    public static final Companion Companion = new Companion(null);
    public static final int STABILITY;

    private final Context context;
    private final String voiceMessageId;
    private final String voiceMessageAuthorName;
    private final String avatarUrl;
    private final String voiceMessagePath;

    public VoiceMessageAudioTrack(Context context,
                                  String voiceMessageId,
                                  String voiceMessageAuthorName,
                                  String avatarUrl,
                                  String voiceMessagePath) {
        o_2.g(context, "context");
        o_2.g(voiceMessageId, "voiceMessageId");
        o_2.g(voiceMessageAuthorName, "voiceMessageAuthorName");
        o_2.g(voiceMessagePath, "voiceMessagePath");
        this.context = context;
        this.voiceMessageId = voiceMessageId;
        this.voiceMessageAuthorName = voiceMessageAuthorName;
        this.avatarUrl = avatarUrl;
        this.voiceMessagePath = voiceMessagePath;
    }

    /**
     * The title is always the localized "voice message" string and the extension is fixed to
     * "m4a". No bitmap is set, and avatarUrl becomes the album art URL.
     */
    public final AudioTrack toAudioTrack() {
        return new AudioTrack(
                voiceMessageId,
                context.getString(R.string.voice_message),
                voiceMessageAuthorName,
                voiceMessagePath,
                "m4a", null, avatarUrl);
    }

    /**
     * Only id, title, artist and path reach the media item. The avatar URL is not carried into the
     * metadata.
     */
    public final e0_2 toMediaItem() {
        AudioTrack audioTrack = toAudioTrack();

        String mediaId = audioTrack.getTrackId();
        String title = audioTrack.getTrackTitle();
        String artist = audioTrack.getTrackArtist();
        // The path is parsed as a Uri, so it must be in a form Uri.parse accepts.
        String path = audioTrack.getPath();

        k0_2 metadata = new k0_2.b_2()
                .m0(title)
                .O(artist)
                .H();
        e0_2 mediaItem = new e0_2.c_2()
                .c(mediaId)
                .h(Uri.parse(path))
                .d(metadata)
                .a();
        return mediaItem;
    }

    public final String getVoiceMessageId() {
        return voiceMessageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VoiceMessageAudioTrack)) return false;

        VoiceMessageAudioTrack that = (VoiceMessageAudioTrack) o;

        // Context is compared too, so two instances with the same message but different contexts
        // are not equal.
        if (!o_2.b(context, that.context)) return false;
        if (!o_2.b(voiceMessageId, that.voiceMessageId)) return false;
        if (!o_2.b(voiceMessageAuthorName, that.voiceMessageAuthorName)) return false;
        if (!o_2.b(avatarUrl, that.avatarUrl)) return false;
        return o_2.b(voiceMessagePath, that.voiceMessagePath);
    }

    @Override
    public int hashCode() {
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

        public Companion(g_2 marker) {
            this();
        }
    }
}
