package app.event

/*
 * The names the meeting screen gives the connector's events; each is the event class that
 * EventParser makes for that message.
 */

/** "startEvent" */
typealias StartMeetingEvent = MeetingParticipant

/** "endEvent" */
typealias EndMeetingEvent = EndEvent

/** "deleteEvent" */
typealias DeleteMeetingEvent = DeleteEvent

/** "createEvent" */
typealias CreateMeetingEvent = CreateEvent

/** "inviteEvent", "addParticipantMultiEvent" */
typealias InviteMeetingEvent = MeetingEvent
