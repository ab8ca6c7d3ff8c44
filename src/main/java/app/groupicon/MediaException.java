/*
 * A checked exception that adds no fields, message or behavior to Exception.
 */
package app.groupicon;

public final class MediaException extends Exception {
}
