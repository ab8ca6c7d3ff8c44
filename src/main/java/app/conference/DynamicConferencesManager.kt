/*
 * Keeps two lists of ad hoc conferences: raw Conference objects, changed at once on the caller's
 * thread, and ConferenceModel objects built from them, changed later on one background thread. Add
 * and remove touch both lists, update changes only the models, and clear empties the raw list at
 * once and the models afterward. Add, remove and update write through a read, copy and
 * compareAndSet loop, so a concurrent writer causes a retry instead of a lost change. Until the
 * queued work runs, conferences can already show a change that conferenceModels lacks.
 */
package app.conference

import app.chat.Extension
import app.conference2.ConferenceModel
import app.groupicon.Logger
import com.zenvavan.glocomgo.pw.model.Conference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The extensions map is kept by reference and passed to ConferenceModel.fromConference when the
 * queued work runs, not when the public method is called.
 */
class DynamicConferencesManager(private val extensions: ConcurrentHashMap<String, Extension>) {

    private val mutableConferences: MutableStateFlow<List<Conference>> = MutableStateFlow(emptyList())

    private val mutableConferenceModels: MutableStateFlow<List<ConferenceModel>> = MutableStateFlow(emptyList())

    val conferenceModels: StateFlow<List<ConferenceModel>> =
        mutableConferenceModels.asStateFlow()
    val conferences: StateFlow<List<Conference>> = mutableConferences.asStateFlow()


    // Conference models are rebuilt on a single background thread, one change at a time
    private val scope: CoroutineScope = CoroutineScope(newSingleThreadContext("DynamicConferenceModels"))

    fun addDynamicConference(conference: Conference) {
        // compareAndSet compares by equals and fails if another thread stored a different list
        // after the read, so the copy is rebuilt from the newer list; duplicates are not checked,
        // so adding one conference twice leaves two entries.
        do {
            val oldList = mutableConferences.value
            val newList = oldList.toMutableList().also { it.add(conference) }
        } while (!mutableConferences.compareAndSet(oldList, newList))

        scope.launch {
            try {
                // The model is built inside the loop, so a retry builds it again; if
                // fromConference throws, the exception is caught below and the conference stays in
                // conferences with no model.
                do {
                    val oldList = mutableConferenceModels.value
                    val newList = oldList.toMutableList().also {
                        it.add(
                            ConferenceModel.fromConference(
                                conference, extensions
                            )
                        )
                    }
                } while (!mutableConferenceModels.compareAndSet(oldList, newList))
            } catch (e: Exception) {
                Logger.debug(
                    "DynamicConferencesManager",
                    "Failed to add conference ${conference.uid}"
                )
                e.printStackTrace()
            }
        }
    }

    fun clearDynamicConferences() {
        // The model list is cleared by queued work that runs after any model work launched
        // earlier, so an add queued before this clear still runs first and is then wiped.
        mutableConferences.value = emptyList()
        scope.launch {
            try {
                mutableConferenceModels.value = emptyList()
            } catch (e: Exception) {
                Logger.debug(
                    "DynamicConferencesManager",
                    "Failed to clear conferences"
                )
                e.printStackTrace()
            }
        }
    }

    fun removeDynamicConference(conference: Conference) {
        do {
            val oldList = mutableConferences.value
            // remove drops only the first element equal to conference by Conference's equals, and
            // leaves the list unchanged if none matches.
            val newList = oldList.toMutableList().also { it.remove(conference) }
        } while (!mutableConferences.compareAndSet(oldList, newList))

        scope.launch {
            try {
                do {
                    val oldList = mutableConferenceModels.value
                    // Models match by uid and only the last match goes: for model uids [a, b, a]
                    // and a conference with uid a, index 2 is removed, leaving [a, b].
                    val conferenceModelIndex = oldList.indexOfLast { it.uid == conference.uid }
                    val newList = oldList.toMutableList().also {
                        if (conferenceModelIndex != -1) {
                            it.removeAt(conferenceModelIndex)
                        }
                    }
                } while (!mutableConferenceModels.compareAndSet(oldList, newList))
            } catch (e: Exception) {
                Logger.debug(
                    "DynamicConferencesManager",
                    "Failed to remove conference ${conference.uid}"
                )
                e.printStackTrace()
            }
        }
    }

    fun updateDynamicConference(conference: Conference) {
        scope.launch {
            try {
                do {
                    val oldList = mutableConferenceModels.value

                    val conferenceModelIndex =
                        oldList.indexOfLast { it.number == conference.number }
                    val newList: List<ConferenceModel>
                    if (conferenceModelIndex != -1) {
                        val updatedList = oldList.toMutableList()
                        val newConfModel = ConferenceModel.fromConference(
                            conference, extensions
                        )
                        updatedList[conferenceModelIndex] = newConfModel
                        newList = updatedList

                    } else {
                        // compareAndSet of a list with itself succeeds at once and, since the
                        // value is equal, emits nothing.
                        newList = oldList
                    }

                } while (!mutableConferenceModels.compareAndSet(oldList, newList))
            } catch (e: Exception) {
                Logger.debug(
                    "DynamicConferencesManager",
                    "Failed to update conference ${conference.uid}"
                )
                e.printStackTrace()
            }
        }
    }
}
