package app.meeting

// Kotlin call forms of the mappers written in MeetingMapperKt and MeetingParticipantMapperKt.

fun Meeting.toDomainMeeting() = MeetingMapperKt.getToDomainMeeting(this)

fun MeetingParticipant.toDomainParticipant() = MeetingParticipantMapperKt.getToDomainParticipant(this)
