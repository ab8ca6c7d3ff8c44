/*
 * Boolean holder, false until set, whose setEnabled notifies observers every time, even with the
 * same value.
 */
package app.notify;

import java.util.Observable;

public final class ObservableSwitch extends Observable {
    private boolean enabled;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
