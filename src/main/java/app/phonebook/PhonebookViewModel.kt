package app.phonebook

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.call.CallConnector
import app.call.CallLauncher
import app.contacts2.ContactWithNumber
import app.contacts2.ContactWithNumbers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The central phonebook list: searched by a query (blank lists everyone), synced with the server
 * on demand, and the calls made from it.
 */
class PhonebookViewModel(
    private val repository: PhonebookRepository,
    private val callLauncher: CallLauncher
) : ViewModel() {

    private val query = MutableLiveData("")
    val contacts: LiveData<PagedList<ContactWithNumber>> = query.switchMap { repository.searchContacts(it) }

    private val mutableSyncResult = MutableLiveData<CallConnector.ConnectionResult>()
    /** The outcome of the latest sync. */
    val syncResult: LiveData<CallConnector.ConnectionResult> = mutableSyncResult

    fun setQuery(text: String) {
        if (query.value != text) {
            query.value = text
        }
    }

    fun sync() {
        viewModelScope.launch {
            mutableSyncResult.value = withContext(Dispatchers.IO) {
                repository.sync()
            }
        }
    }

    /** Reads one contact with all its numbers off the main thread. */
    fun loadContact(contactId: Long, onLoaded: (ContactWithNumbers?) -> Unit) {
        viewModelScope.launch {
            onLoaded(withContext(Dispatchers.IO) { repository.getContact(contactId) })
        }
    }

    fun makeCall(context: Context, number: String, name: String?) {
        callLauncher.makeCall(context, number, name)
    }
}
