package app.event;

/**
 * Has no fields of its own; the class itself marks a startEvent message (a participant started
 * or joined a meeting).
 */
public class MeetingParticipant extends ConferenceEvent {
}
