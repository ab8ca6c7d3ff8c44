/*
 * Wraps one string, readable through getValue or directly within this package.
 */
package app.media2;

public class ValueHolder {
    String value;
    public ValueHolder(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
