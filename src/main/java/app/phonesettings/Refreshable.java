/*
 * Single-method contract whose refresh() takes no arguments and returns nothing.
 */
package app.phonesettings;

public interface Refreshable {
    void refresh();
}
