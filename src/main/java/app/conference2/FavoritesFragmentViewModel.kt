package app.conference2

import app.favorites.Favorite
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Turns the store's favorites flow into LiveData for the UI and passes through the store's
 * analytics repository.
 */
class FavoritesFragmentViewModel(private val favoritesFragmentRepository: FavoritesStore) : ViewModel() {

    private val mutableFavorites = MutableLiveData<List<Favorite>>()
    val favorites: LiveData<List<Favorite>> = mutableFavorites

    init {
        consumeFavorites()
    }

    private fun consumeFavorites() {
        // Collection runs in viewModelScope, so it starts in init and is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            favoritesFragmentRepository.getFavoritesFlow()
                .collect {
                    // postValue may coalesce rapid emissions, so observers can see only the latest
                    // list.
                    mutableFavorites.postValue(it)
                }
        }
    }

    fun getFavoriteSource() = favoritesFragmentRepository.getAnalyticsRepository()
}
