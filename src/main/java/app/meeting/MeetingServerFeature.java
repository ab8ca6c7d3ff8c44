/*
 * Holds one named server feature and whether it is enabled, read from the name and enabled JSON
 * keys; equals compares both fields.
 */
package app.meeting;

import json.JsonField;

import kotlin.jvm.internal.Intrinsics;
public final class MeetingServerFeature {

    @JsonField(value = "name")
    private String name;
    @JsonField("enabled")
    private boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof MeetingServerFeature) == false)
            return false;
        MeetingServerFeature meetingServerFeature = (MeetingServerFeature) other;
        if (!Intrinsics.areEqual(this.name, meetingServerFeature.name))
            return false;
        if (this.enabled != meetingServerFeature.enabled)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // name is hashed without a null check, so a null name throws. The flag then adds 1 when
        // enabled and 0 otherwise; for example, a name hashing to 2 gives 62 when disabled and 63
        // when enabled.
        result = this.name.hashCode() * 31;
        int enabledHash = this.enabled ? 1 : 0;
        return result + (enabledHash != 0 ? 1 : enabledHash);
    }

    @Override
    public String toString() {
        return "MeetingServerFeature(name=" + this.name + ", enabled=" + this.enabled + ")";
    }

}
