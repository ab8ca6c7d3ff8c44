/*
 * Holds one feature flag that Gson fills from the JSON keys id and enabled, with value equality
 * over both fields.
 */
package app.model;

public final class FeatureFlagDto {
    @com.google.gson.annotations.SerializedName("id")
    private int id;

    @com.google.gson.annotations.SerializedName("enabled")
    private boolean enabled;

    public final int getId() {
        return id;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureFlagDto)) {
            return false;
        }
        FeatureFlagDto featureFlagDto = (FeatureFlagDto) obj;
        return id == featureFlagDto.id && enabled == featureFlagDto.enabled;
    }

    @Override
    public int hashCode() {
        // Example: id 3 with enabled true gives 31*3+1 = 94; this stays consistent with equals
        // because it uses the same two fields.
        return 31 * id + (this.enabled ? 1 : 0);
    }

    @Override
    public String toString() {
        // The label here reads isEnabled, unlike the JSON key enabled.
        return "FeatureFlagDto(id=" + id + ", isEnabled=" + enabled + ')';
    }
}
