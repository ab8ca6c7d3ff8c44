package helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.conference2.ConferenceModel
import app.contacts.ContactRecord
import app.contacts.PickerPhoneNumber
import app.chat.Extension
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo.ui.phone.ConferenceActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import org.greenrobot.eventbus.EventBus

/**
 * What the conferences tab does with a conference: join it (an instant one by its room, a
 * static one by dialling its number), open its details, and start one with picked people.
 */
class ConferenceUtils {

    /** The contact picker, for the people of a new conference. */
    fun pickConference(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(
            PickContactsActivity.createConferenceIntent(fragment.requireContext(), ArrayList(), ArrayList(), "", -1, false),
            requestCode
        )
    }

    fun openConference(eventBus: EventBus, context: Context, conference: ConferenceModel) {
        if (conference.type == ConferenceModel.ConferenceType.INSTANT) {
            val join = PwEvents.JoinConference(conference.number)
            join.setDynamicConferenceId(conference.uid)
            eventBus.post(join)
        } else {
            val intent = OngoingCallActivity.createMakeCallIntent(context, conference.number, conference.name, false, true)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun openConferenceByUid(context: Context, conferenceUid: String) {
        ConferenceActivity.start(context, conferenceUid)
    }

    /**
     * A conference can be joined with a network, while logged in, and when the user is not in it
     * already; if the user is in it on the current call, that call is shown instead.
     */
    fun canJoin(eventBus: EventBus, context: Context, conference: ConferenceModel, currentUserExtension: String, callId: String?): Boolean {
        val app = App.getInstance()
        if (!app.isNetworkConnected()) {
            Toast.makeText(context, R.string.cant_make_call_without_network, Toast.LENGTH_LONG).show()
            return false
        }
        if (app.profile.isLoggedOut()) {
            Toast.makeText(context, R.string.cant_make_call_when_logged_out, Toast.LENGTH_LONG).show()
            return false
        }
        if (conference.containsUser(app.profile.userId, currentUserExtension)) {
            callId?.toIntOrNull()?.let { context.startActivity(OngoingCallActivity.createRestoreCallIntent(context, it)) }
            return false
        }
        return true
    }

    /** The picked extensions, contacts and numbers become a new instant conference. */
    fun handlePickResult(data: Intent, eventBus: EventBus) {
        val numbers = pickedNumbers(data)
        if (numbers.isEmpty()) {
            return
        }
        val start = PwEvents.StartConference()
        start.setParticipantNumbers(numbers)
        start.setDynamic(true)
        eventBus.post(start)
    }

    companion object {
        /** Numbers of a picker result, in the picker's order: extensions, contacts, typed numbers. */
        @JvmStatic
        fun pickedNumbers(data: Intent): ArrayList<String> {
            val numbers = ArrayList<String>()
            data.getParcelableArrayListExtra<Extension>("EXTRA_SELECTED_EXTENSIONS")?.forEach { numbers.add(it.extension) }
            data.getParcelableArrayListExtra<ContactRecord>("EXTRA_SELECTED_CONTACTS")?.forEach { numbers.add(it.number) }
            data.getParcelableArrayListExtra<PickerPhoneNumber>("EXTRA_SELECTED_NUMBERS")?.forEach { numbers.add(it.normalizedNumber) }
            return numbers
        }
    }
}
