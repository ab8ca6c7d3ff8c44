/*
 * Describes one feature flag, identified by id, being switched on or off, as an immutable value
 * whose equality covers both fields.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
public final class FeatureUpdatedEvent extends BaseEvent {
    @SerializedName("id")
    private final int featureId;
    @SerializedName("enabled")
    private final boolean enabled;

    public FeatureUpdatedEvent(int featureId, boolean enabled) {
        this.featureId = featureId;
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final int getFeatureId() {
        return this.featureId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeatureUpdatedEvent)) {
            return false;
        }
        FeatureUpdatedEvent other = (FeatureUpdatedEvent) o;
        if (featureId != other.featureId) {
            return false;
        }
        // Both id and state must match, so the same id with a different state is a different
        // event.
        return enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        // Mixes the id with the flag: id 7 enabled gives 7*31+1 = 218 and disabled gives 217, so
        // the two states of one flag hash apart.
        return featureId * 31 + (enabled ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FeatureUpdatedEvent(id=" + featureId + ", enabled=" + enabled + ")";
    }
}
