/*
 * Declares three constants, DATE, COUNT and NEVER, with no fields or methods.
 */
package app.meeting3;

public enum RecurrenceEndType {
    DATE, COUNT, NEVER
}
