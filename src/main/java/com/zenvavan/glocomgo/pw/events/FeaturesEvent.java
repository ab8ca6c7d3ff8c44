/*
 * Wraps the full list of feature flags sent by the server, with equality and hashing delegated to
 * that list.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import app.model.FeatureFlagDto;
import java.util.List;
import java.util.Objects;

public final class FeaturesEvent extends BaseEvent {
    @SerializedName("flags")
    private List<FeatureFlagDto> flags;

    public final List<FeatureFlagDto> getFlags() {
        // Returns the deserialized list itself, which is null when the JSON had no "flags" key.
        return this.flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeaturesEvent)) {
            return false;
        }
        FeaturesEvent other = (FeaturesEvent) o;
        // List equality is element by element and depends on order, and two events whose lists are
        // both null are equal.
        if (!Objects.equals(flags, other.flags)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(flags);
    }

    @Override
    public String toString() {
        return "FeaturesEvent(flags=" + flags + ")";
    }
}
