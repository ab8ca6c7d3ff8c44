/*
 * Adds nothing to ConferenceEvent; EventParser picks it when action is deleteEvent.
 */
package app.event;

public final class DeleteEvent extends ConferenceEvent {
}
