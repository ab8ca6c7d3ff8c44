/*
 * Builds a display model from a Conference. Only active participants are kept. A "meeting-" caller
 * id is resolved to an extension's userId when exactly one extension has the same name. Each
 * participant's display name and avatar come from CallerInfo. Participants with an avatar are
 * sorted ahead of the rest. containsUser then checks the resulting list by caller id.
 */
package app.conference2

import com.zenvavan.glocomgo.pw.model.Conference
import com.bumptech.glide.load.model.GlideUrl
import app.media2.CallerInfo
import app.chat.Extension
import java.util.concurrent.ConcurrentHashMap

data class ConferenceModel(
    val uid: String,
    val number: String,
    val name: String,
    val participantCount: Int,
    val type: ConferenceType,
    val participants: List<ConferenceParticipant>
) {
    companion object {

        fun fromConference(conference: Conference, extensions: ConcurrentHashMap<String, Extension>?): ConferenceModel {
            // Inactive participants are dropped here, so participantCount later counts only active
            // ones.
            val mappedParticipants = conference.participants.filter{ it.isActive }.map { participant ->
                extensions?.let {
                    // Handle the conference extension number:
                    if (participant.cid.startsWith("meeting-"))
                        // The cid is replaced only on a single name match, and the Conference's
                        // participant object is changed in place. With two extensions named "Ann",
                        // the cid stays as it was.
                        it.values.filter { e -> e.name == participant.cidName }.let { list ->
                            if (list.size == 1) participant.cid = list[0].userId
                        }
                }
                // The CallerInfo uses the cid after any replacement above.
                CallerInfo(
                    participant.cidName,
                    participant.cid
                ).run {
                    // A String avatar is used as is and a GlideUrl is converted with toStringUrl(); any
                    // other type gives null for both avatar arguments.
                    ConferenceParticipant(
                        displayName,
                        participant.cid,
                        when (avatar) {
                            is String -> avatar as String
                            is GlideUrl -> (avatar as GlideUrl).toStringUrl()
                            else -> null
                        },
                        avatar as? GlideUrl
                    )
                }
            }.sortedWith(ParticipantNameComparator())

            // The type is INSTANT for dynamicConf of 1 or more, and STATIC for 0 or below.
            return ConferenceModel(
                conference.uid,
                conference.number,
                conference.name,
                mappedParticipants.size,
                if (conference.dynamicConf >= 1) ConferenceType.INSTANT else ConferenceType.STATIC,
                mappedParticipants
            )
        }

        private class ParticipantNameComparator : Comparator<ConferenceParticipant> {
            /**
             * This compares only whether avatarUri is empty, not names. false sorts before true,
             * so [A without avatar, B with avatar] becomes [B, A]. Because sortedWith is stable,
             * order within each group is kept.
             */
            override fun compare(o1: ConferenceParticipant?, o2: ConferenceParticipant?): Int {
                return compareValues(
                    o1?.avatarUri.isNullOrEmpty(),
                    o2?.avatarUri.isNullOrEmpty()
                )
            }
        }
    }

    enum class ConferenceType {
        STATIC, INSTANT
    }

    fun containsUser(userId: String, userExtension: String): Boolean {
        return participants.any {
            // A participant matches on either the user id or the extension.
            it.cid == userId || it.cid == userExtension
        }
    }
}
