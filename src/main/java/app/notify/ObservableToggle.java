/*
 * Starts false; each setEnabled call marks the state changed and notifies all observers, whatever
 * the previous value was.
 */
package app.notify;

import java.util.Observable;

public final class ObservableToggle extends Observable {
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
