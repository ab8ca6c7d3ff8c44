/*
 * Immutable value object for one conference participant: a required name plus an optional id, an
 * optional avatar URI string and an optional prebuilt Glide URL. Equality and hashing cover all
 * four fields, so two instances built from the same values are interchangeable in comparisons and
 * hash-based collections.
 */
package app.conference2;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.jvm.internal.Intrinsics;

public final class ConferenceParticipant{

    private final String name;
    private final String cid;
    private final String avatarUri;
    private final GlideUrl avatarGlideUrl;

    public ConferenceParticipant(String name, String cid, String avatarUri, GlideUrl avatarGlideUrl) {
        // Only name is checked for null; cid, avatarUri and avatarGlideUrl may be null and are
        // returned by the getters exactly as given.
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.cid = cid;
        this.avatarUri = avatarUri;
        this.avatarGlideUrl = avatarGlideUrl;
    }

    public final GlideUrl getAvatarGlideUrl() {
        return avatarGlideUrl;
    }

    public final String getAvatarUri() {
        return avatarUri;
    }

    public final String getCid() {
        return cid;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConferenceParticipant)) {
            return false;
        }
        ConferenceParticipant o = (ConferenceParticipant) other;
        // Fields are compared in declaration order with null-tolerant equality, so two
        // participants whose cid are both null still count as equal.
        if (!Intrinsics.areEqual(this.name, o.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cid, o.cid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUri, o.avatarUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarGlideUrl, o.avatarGlideUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the four field hashes with the usual multiplier 31, using 0 for a null field;
        // name is never null, so it is hashed directly. Example: with only name set, the result is
        // name.hashCode() * 31 * 31 * 31, and the arithmetic wraps on int overflow.
        int result = this.name.hashCode();
        int shifted = result * 31;
        int n = 0;
        if (this.cid == null) {
            n = 0;
        } else {
            n = this.cid.hashCode();
        }
        result = (shifted + n) * 31;
        if (this.avatarUri == null) {
            n = 0;
        } else {
            n = this.avatarUri.hashCode();
        }
        result = (result + n) * 31;
        if (this.avatarGlideUrl == null) {
            n = 0;
        } else {
            n = this.avatarGlideUrl.hashCode();
        }
        result += n;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConferenceParticipantModel(name=");
        sb.append(this.name);
        sb.append(", cid=");
        sb.append(this.cid);
        sb.append(", avatarUri=");
        sb.append(this.avatarUri);
        sb.append(", avatarGlideUrl=");
        sb.append(this.avatarGlideUrl);
        sb.append(')');
        return sb.toString();
    }
}
