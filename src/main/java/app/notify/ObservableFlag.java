/*
 * Boolean holder whose setEnabled always marks it changed and notifies observers. The initial
 * value comes from the constructor and triggers no notification.
 */
package app.notify;

import java.util.Observable;

public final class ObservableFlag extends Observable {
    private boolean enabled;

    public ObservableFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }
}
