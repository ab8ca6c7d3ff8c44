/*
 * Wraps one enabled flag that is set at construction and only read afterwards.
 */
package app.devicestate;

public class BoolStatus {
    private boolean enabled;

    public BoolStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
