/*
 * Declares the storage operations for callback phone numbers and adds default helpers that run
 * them off the main thread. Each helper launches one GlobalScope coroutine on Dispatchers.IO and
 * returns its Job, so callers can wait on it or cancel it. Steps inside one helper run in
 * sequence. removePwProxyCallbackNumber also clears the profile's selected callback number when it
 * matches. It then publishes the trimmed list on the given EventBus.
 */
package app.chat

import androidx.lifecycle.LiveData
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

interface CallbackPhoneNumberDao {

    fun getAll(): List<CallbackPhoneNumber>

    suspend fun insertAll(list: List<CallbackPhoneNumber>)

    suspend fun deleteAll()

    suspend fun clearCallbackNumbers()

    suspend fun insertAt(index: Int)

    fun observeAll(): LiveData<List<CallbackPhoneNumber>>

    fun getCount(): LiveData<Int>

    fun findByNumber(number: String): CallbackPhoneNumber?

    fun changeCallbackPhoneNumberAsync(index: Int): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            // Clearing and inserting share one coroutine, so insertAt starts only after
            // clearCallbackNumbers returns.
            clearCallbackNumbers()
            insertAt(index)
        }
    }

    fun replaceCallbackPhoneNumbersAsync(list: List<CallbackPhoneNumber>): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            // Running deleteAll first in the same coroutine keeps the insert from overlapping the
            // delete.
            deleteAll()
            insertAll(list)
        }
    }

    fun deleteAllAsync(): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            deleteAll()
        }
    }

    // removes callback and provides updated pw proxy number list
    fun removePwProxyCallbackNumber(
        callbackNumber: CallbackPhoneNumber,
        eventBus: EventBus
    ): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            // If the removed number is the one currently selected, the selection is reset.
            if (callbackNumber.number == App.getInstance().profile.getSelectedCallbackNumber()) {
                App.getInstance().profile.setSelectedCallbackNumber("")
            }
            val newList = getAll() as MutableList<CallbackPhoneNumber>
            // Only the first entry with a matching id is removed. The break stops iteration right
            // after the list is changed.
            for ((index, callbackPhoneNumber) in newList.withIndex()) {
                if (callbackPhoneNumber.id == callbackNumber.id) {
                    newList.removeAt(index)
                    break
                }
            }
            // The trimmed list goes only to EventBus subscribers and is not written back through
            // this DAO.
            eventBus.post(PwEvents.SetPhoneNumbers(newList))
        }
    }
}
