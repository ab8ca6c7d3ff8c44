/*
 * Runs a daily background sync of the central phone book. It skips the sync when the profile's SSO
 * session has expired, then asks the connector to connect using the stored email, password and the
 * profile's last sync timestamp, and maps the outcome to a WorkManager result. The worker takes
 * its dependencies as constructor arguments, so WorkManager needs a factory that supplies them.
 * Scheduling goes through the companion's request builder.
 */
package com.zenvavan.glocomgo.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import app.auth.CredentialStore
import app.call.CallConnector
import app.chat.RecentCallDao
import app.contacts2.CentralPhoneBookDao
import app.directory2.CentralPhoneBookApi
import app.ui.recent.RecentDataUpdater
import com.zenvavan.glocomgo.pw.model.Profile
import java.io.IOException
import java.util.concurrent.TimeUnit

class CentralPhoneBookContactsFetchWorker(
        private val centralPhoneBookDao: CentralPhoneBookDao,
        private val centralPhoneBookAPI: CentralPhoneBookApi,
        private val credentialsCrypto: CredentialStore,
        private val profile: Profile,
        private val recentCallUtils: RecentDataUpdater,
        private val recentDao: RecentCallDao,
        private val centralPhoneBookHelper: CallConnector,
        context: Context,
        workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // An expired session fails at once, before any network call is made.
        if (profile.ssoSession.isExpired()) {
            return Result.failure()
        }
        try {
            val result = centralPhoneBookHelper.connectWithInfo(
                    centralPhoneBookAPI,
                    credentialsCrypto.email,
                    credentialsCrypto.password,
                    profile.centralPhoneBookSyncTimestamp)

            // Only SUCCESS counts as success. Every other connection result becomes a plain
            // failure, with no retry requested.
            return if (result == CallConnector.ConnectionResult.SUCCESS)
                Result.success()
            else
                Result.failure()
        } catch (ex: java.io.IOException) {

            // Only an IOException is caught here. Any other exception thrown by the connector
            // propagates out of doWork.
            return Result.failure()
        }
    }

    companion object {
        /**
         * One shared constraint object, applied to every request the companion builds. The work
         * runs only on an unmetered network such as Wi-Fi.
         */
        private val unmeteredConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()

        fun createPeriodicRequest(): PeriodicWorkRequest {
            // With a 24-hour period, a request enqueued now runs at most once in each 24-hour
            // window, and only when the network constraint is met.
            val builder = PeriodicWorkRequest.Builder(CentralPhoneBookContactsFetchWorker::class.java, 24, TimeUnit.HOURS)
            builder.setConstraints(unmeteredConstraints)
            // The first run waits at least five minutes after the request is enqueued.
            builder.setInitialDelay(5, TimeUnit.MINUTES)
            return builder.build()
        }
    }
}
