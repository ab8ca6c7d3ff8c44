/*
 * String holder that notifies observers on each setValue.
 */
package app.notify;

import java.util.Observable;

public class ObservableString extends Observable {
    String value;

    public void setValue(String newValue) {
        this.value = newValue;
        setChanged();
        notifyObservers();
    }

    public boolean matches(String other) {
        String current = this.value;
        // A null value never matches anything, so matches(null) also returns false.
        return current != null && current.equals(other);
    }

    public String getValue() {
        return value;
    }
}
