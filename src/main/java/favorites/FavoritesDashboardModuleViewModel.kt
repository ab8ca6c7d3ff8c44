package favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.favorites.FavoritesModule
import kotlinx.coroutines.launch

/**
 * The user's favorites for the dashboard, kept current as favorites are added or removed.
 */
class FavoritesDashboardModuleViewModel(private val favoritesModule: FavoritesModule) : ViewModel() {

    private val mutableFavorites = MutableLiveData<List<FavoritesModule.FavoriteEntry>>(emptyList())
    val favorites: LiveData<List<FavoritesModule.FavoriteEntry>> = mutableFavorites

    init {
        viewModelScope.launch {
            favoritesModule.favoritesFlow().collect { mutableFavorites.value = it }
        }
    }
}
