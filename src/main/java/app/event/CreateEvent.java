/*
 * Adds nothing to ConferenceEvent; EventParser picks it when action is createEvent.
 */
package app.event;

public final class CreateEvent extends ConferenceEvent {
}
