package meeting

import app.chat.Extension

// Kotlin call forms of the participant mappers written in ParticipantMappingKt and ParticipantPayloadKt.

fun RequestParticipant.toParticipantPayload(): RequestParticipantPayload = ParticipantPayloadKt.toParticipantPayload(this)

fun Extension.toParticipantPayloadFromMeeting(role: Int): RequestParticipantPayload =
    ParticipantPayloadKt.toParticipantPayloadFromMeeting(this, role)

fun Extension.toRequestParticipant(role: Int): RequestParticipant = ParticipantMappingKt.toRequestParticipant(this, role)
