package app.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Holds which dashboard modules to show, loaded once from the module source, and refreshes the
 * server data they show.
 */
class DashboardFragmentViewModel(
    private val moduleSource: DashboardModuleSource,
    private val repository: DashboardFragmentRepository
) : ViewModel() {

    private val mutableModules = MutableLiveData<List<DashboardModuleFactory.DashboardModuleType>>()
    val modules: LiveData<List<DashboardModuleFactory.DashboardModuleType>> = mutableModules

    init {
        viewModelScope.launch {
            mutableModules.value = loadModules()
        }
    }

    private suspend fun loadModules(): List<DashboardModuleFactory.DashboardModuleType> =
        moduleSource.loadModules()

    fun refresh() {
        repository.refresh()
    }
}
