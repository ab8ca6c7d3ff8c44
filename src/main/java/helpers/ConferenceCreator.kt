package helpers

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.conference.CallManager
import app.conference.ConferenceManager
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import org.greenrobot.eventbus.EventBus

/**
 * Starting a conference from the conferences tab: the contact picker first, then, with the
 * picked numbers, the user's current conference call invites them, a static conference is
 * started, an instant one joined, or a new instant conference started.
 */
class ConferenceCreator {

    /** Opens the picker for a conference that does not exist yet (no conference number). */
    fun start(fragment: Fragment, requestCode: Int, video: Boolean) {
        fragment.startActivityForResult(
            PickContactsActivity.createConferenceIntent(fragment.requireContext(), ArrayList(), ArrayList(), "", -1, false),
            requestCode
        )
    }

    fun handleResult(data: Intent, conferences: ConferenceManager, calls: CallManager, profile: Profile, eventBus: EventBus) {
        val numbers = ConferenceUtils.pickedNumbers(data)
        val confNumber = data.getStringExtra("EXTRA_CONFERENCE_NUMBER") ?: ""
        val conference = if (confNumber.isEmpty()) null else conferences.findByConferenceId(confNumber)
        if (conference == null) {
            // No such conference: a new one, instant when no number was given.
            val start = PwEvents.StartConference()
            start.setParticipantNumbers(numbers)
            start.setNumber(confNumber)
            start.setDynamic(TextUtils.isEmpty(confNumber))
            eventBus.post(start)
        } else if (conference.hasParticipant(profile.extension)) {
            // Already in it: the picked people are added to the user's call.
            calls.getCallByConferenceId(conference.uid)?.let {
                val add = PwEvents.AddToCall(it.uid)
                add.setParticipantNumbers(numbers)
                eventBus.post(add)
            }
        } else if (conference.dynamicConf == 0) {
            val start = PwEvents.StartConference()
            start.setParticipantNumbers(numbers)
            start.setNumber(confNumber)
            start.setDynamic(false)
            eventBus.post(start)
        } else {
            val join = PwEvents.JoinConference(conference.number)
            join.setDynamicConferenceId(conference.uid)
            join.setParticipantNumbers(numbers)
            eventBus.post(join)
        }
    }
}
