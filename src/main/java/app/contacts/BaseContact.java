/*
 * Contract for pickable entries exposing a numeric kind and display name.
 */
package app.contacts;

public interface BaseContact {
    int getKind();
    String getName();
}
