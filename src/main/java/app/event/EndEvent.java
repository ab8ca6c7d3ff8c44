/*
 * Adds nothing to ConferenceEvent; EventParser picks it when action is endEvent.
 */
package app.event;

public final class EndEvent extends ConferenceEvent {
}
