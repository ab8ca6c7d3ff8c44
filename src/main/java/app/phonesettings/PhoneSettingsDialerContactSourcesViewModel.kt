/*
 * Mirrors three boolean profile settings from the repository into LiveData. Each value shows true
 * until its flow emits. The setters only write to the repository, and the views update when the
 * new value comes back through the matching flow.
 */
package app.phonesettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PhoneSettingsDialerContactSourcesViewModel(private val repository: ProfileSettingsSource) : ViewModel() {

    private val enabledState = MutableLiveData<Boolean>(true)
    private val contactsState = MutableLiveData<Boolean>(true)
    private val messagesState = MutableLiveData<Boolean>(true)

    val enabledLiveData: LiveData<Boolean> = enabledState
    val contactsLiveData: LiveData<Boolean> = contactsState
    val messagesLiveData: LiveData<Boolean> = messagesState

    /**
     * The mapping is fixed: option three drives enabled, option one drives contacts and option two
     * drives messages. The collectors are cancelled when viewModelScope ends.
     */
    init {
        viewModelScope.launch {
            repository.observeOptionThree().collect { enabledState.postValue(it) }
        }
        viewModelScope.launch {
            repository.observeOptionOne().collect { contactsState.postValue(it) }
        }
        viewModelScope.launch {
            repository.observeOptionTwo().collect { messagesState.postValue(it) }
        }
    }

    fun setEnabled(enabled: Boolean) {
        repository.setOptionThree(enabled)
    }

    fun setContacts(contacts: Boolean) {
        repository.setOptionOne(contacts)
    }

    fun setMessages(messages: Boolean) {
        repository.setOptionTwo(messages)
    }
}
