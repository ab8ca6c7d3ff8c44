/*
 * Boolean holder that starts false and notifies observers on every setEnabled call, whether or not
 * the value changes.
 */
package app.notify;

import java.util.Observable;

public class ObservableFlagState extends Observable {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
