/*
 * Boolean holder that notifies its observers on every setEnabled call, even when the value is
 * unchanged. The constructor sets the start value without notifying.
 */
package app.notify;

import java.util.Observable;

public final class ObservableBoolean extends Observable {
    private boolean enabled;

    public ObservableBoolean(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
