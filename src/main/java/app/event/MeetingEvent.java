package app.event;

/**
 * Has no fields of its own; the class itself marks an inviteEvent or addParticipantMultiEvent
 * message (the user was invited to a meeting).
 */
public class MeetingEvent extends ConferenceEvent {
}
