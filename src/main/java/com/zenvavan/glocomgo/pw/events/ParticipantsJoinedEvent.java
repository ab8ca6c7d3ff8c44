package com.zenvavan.glocomgo.pw.events;


/**
 * "chat_event_participants_joined": participants joined a group.
 */
public class ParticipantsJoinedEvent extends ParticipantsAddedEvent {
}
