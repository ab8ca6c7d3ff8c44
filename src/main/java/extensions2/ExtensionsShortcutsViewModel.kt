package extensions2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.chat.Extension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Choosing the extensions of the speed-dial widget: all extensions (or those matching a search),
 * the ones chosen so far, and choosing or dropping one. A blank search lists every extension.
 */
class ExtensionsShortcutsViewModel(private val repository: ExtensionRepository) : ViewModel() {

    private val query = MutableLiveData("")

    val extensions: LiveData<List<Extension>> = query.switchMap { text ->
        val flow = if (text.isBlank() || text == "%%") repository.getAllExtensions() else repository.searchExtensions(text)
        flow.asLiveData(viewModelScope.coroutineContext + Dispatchers.IO)
    }

    val selectedExtensions: LiveData<List<Extension>> =
        repository.getEnabledExtensions().asLiveData(viewModelScope.coroutineContext + Dispatchers.IO)

    /** Whether extensions were already chosen when the screen opened (read once). */
    private val previousSelection: Boolean = runBlocking(Dispatchers.IO) {
        repository.getEnabledExtensions().first().isNotEmpty()
    }

    fun hasPreviousSelection(): Boolean = previousSelection

    fun search(text: String) {
        query.value = text
    }

    fun toggleShortcut(extension: Extension, selected: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.setExtensionEnabled(extension, selected)
        }
    }

    fun clearSelection() {
        viewModelScope.launch(Dispatchers.IO) {
            for (extension in repository.getEnabledExtensions().first()) {
                repository.setExtensionEnabled(extension, false)
            }
        }
    }
}
