package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.favorites.FavoriteViewModel
import app.favorites.FavoritesModule
import kotlinx.coroutines.launch

/**
 * The user's favorites for the dashboard, kept current as favorites are added or removed.
 */
class FavoritesDashboardModuleViewModel(private val favoritesModule: FavoritesModule) : ViewModel() {

    private val mutableFavorites = MutableLiveData<List<FavoriteViewModel>>(emptyList())
    val favorites: LiveData<List<FavoriteViewModel>> = mutableFavorites

    init {
        viewModelScope.launch {
            favoritesModule.favoritesFlow().collect { mutableFavorites.value = it }
        }
    }

    fun findExtensionUserId(extensionNumber: String): String? = favoritesModule.findExtensionUserId(extensionNumber)

    /** Looks up a device contact's number and hands it to onFound when there is one. */
    fun withContactNumber(contactId: Long, onFound: (String) -> Unit) {
        viewModelScope.launch {
            favoritesModule.findContactNumber(contactId)?.takeIf { it.isNotEmpty() }?.let(onFound)
        }
    }
}
