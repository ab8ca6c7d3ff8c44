package app.dialer

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import app.notify.ConnectionStatus
import app.search.SearchResult
import app.ui.picker.KeyToneListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Everything the dialer needs from the rest of the app: platform actions, connection and call
 * state, observable flows, and contact search.
 */
interface DialerFacade {
    fun openUrl(context: Context, url: String)
    fun openSettings(context: Context, packageName: String)
    fun copyToClipboard(context: Context, string: String)
    fun showConfirmDialog(context: Context, onPositiveClick: DialogInterface.OnClickListener?, onNegativeClick: DialogInterface.OnClickListener?)
    fun isValidNumber(number: String): Boolean
    fun refresh()

    fun getDisplayName(): String
    fun isOnline(): Boolean
    fun isConnected(): Boolean
    fun isMuted(): Boolean
    fun isRegistered(): Boolean
    fun isPaused(): Boolean

    fun isDialerReady(): Boolean
    fun isInitialized(): Boolean
    fun isCallActive(): Boolean

    fun getCountryCode(): String

    fun observeLoading(): StateFlow<Boolean>
    fun observeVisible(): StateFlow<Boolean>

    fun observeConnected(): StateFlow<Boolean>

    fun showRationaleDialog(
            context: Context,
            fm: FragmentManager,
            tag: String
    )

    fun observeBadgeCount(): Flow<Int>

    fun observeFeatureState(): Flow<Boolean>
    fun isFeatureAvailable(): Boolean

    fun getConfig(): ConnectionStatus

    fun getRepository(): KeyToneListener

    fun isNumberAllowed(number: String): Boolean

    fun hasPermission(): Boolean

    /**
     * The list is delivered when the search ends; a newer search cancels the running one.
     */
    suspend fun loadSearchResults(
            query: String,
            includeLocal: Boolean,
            context: Context,
            searchExtensionsLocal: Boolean,
            searchPhoneBook: Boolean,
            showUserDirectoryResults: Boolean
    ): List<SearchResult>
}
