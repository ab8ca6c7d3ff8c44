/*
 * Refreshes the locally stored central phone book and reports the outcome as a
 * CallConnector.ConnectionResult. Both connect paths hand a fetch lambda to refreshContacts. It
 * saves any returned contacts, then stores the sync time in the profile, saves the profile and
 * refreshes contact names in recent calls, in that order. checkStatus runs connect while blocking
 * the calling thread.
 */
package app.call

import app.chat.RecentCallDao
import app.contacts2.CentralPhoneBookDao
import app.contacts2.ContactWithNumbers
import app.directory2.CentralPhoneBookApi
import app.groupicon.Logger
import app.groupicon.Ticker
import app.ui.recent.RecentDataUpdater
import com.zenvavan.glocomgo.pw.model.Profile
import java.io.IOException
import kotlinx.coroutines.runBlocking

class DefaultCentralPhoneBookHelper(
    private val centralPhoneBookDao: CentralPhoneBookDao,
    private val profile: Profile,
    private val recentCallUtils: RecentDataUpdater,
    private val recentDao: RecentCallDao,
    private val pwProxyApiTokenHelper: Ticker,
) : CallConnector {

    companion object

    private suspend fun refreshContacts(block: suspend () -> List<ContactWithNumbers>?): CallConnector.ConnectionResult {
        try {
            Logger.debug("CentralPhoneBookHelper", "Refresh central phone book contact")
            val newContacts = block()
            Logger.debug("CentralPhoneBookHelper", "Refresh central phone book contacts result $newContacts")
            // Taken in seconds after the fetch returns, so the stored sync time is later than the
            // request.
            val timestamp = System.currentTimeMillis() / 1000
            newContacts
                ?: return CallConnector.ConnectionResult.SERVICE_IS_UNREACHABLE
            // An empty list skips saving but still counts as success and moves the sync timestamp
            // forward.
            if (newContacts.isNotEmpty()) {
                centralPhoneBookDao.saveContacts(newContacts)
            }
            profile.centralPhoneBookSyncTimestamp = timestamp
            profile.save()
            // Called only after contacts and profile are saved, and only on the success path.
            recentCallUtils.refreshContactNames(recentDao)
            return CallConnector.ConnectionResult.SUCCESS
        } catch (e: IOException) {
            // Network failures are reported as NO_NETWORK.
        }

        // Reached only when the fetch, a save or the name refresh throws IOException; other
        // exceptions propagate to the caller.
        return CallConnector.ConnectionResult.NO_NETWORK
    }

    override fun checkStatus(centralPhoneBookApi: CentralPhoneBookApi): CallConnector.ConnectionResult {
        return runBlocking {
            return@runBlocking connect(centralPhoneBookApi)
        }
    }

    override suspend fun connect(api: CentralPhoneBookApi): CallConnector.ConnectionResult {
        // The last sync timestamp is passed as the id, so a timestamp of 0 sends an empty id.
        return refreshContacts { fetchContactsById(api, pwProxyApiTokenHelper.getToken(), profile.centralPhoneBookSyncTimestamp) }
    }

    override suspend fun connectWithInfo(
        api: CentralPhoneBookApi,
        userName: String,
        password: String,
        id: Long
    ): CallConnector.ConnectionResult {
        return refreshContacts { fetchContactsByPassword(api, userName, password, id) }
    }


}
