package com.zenvavan.glocomgo.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import app.auth.CredentialStore;
import app.call.CallConnector;
import app.chat.RecentCallDao;
import app.contacts2.CentralPhoneBookDao;
import app.directory2.CentralPhoneBookApi;
import app.ui.recent.RecentDataUpdater;

import com.zenvavan.glocomgo.pw.model.Profile;

/**
 * The WorkManager factory of the app's workers that take their dependencies in the constructor
 * (the central phone book sync). Every other worker class returns null here and is built by
 * WorkManager's default factory from (Context, WorkerParameters). The Application hands this
 * factory to WorkManager through its Configuration.
 */
public class AppWorkerFactory extends WorkerFactory {

    private final CentralPhoneBookDao centralPhoneBookDao;
    private final CentralPhoneBookApi centralPhoneBookApi;
    private final CredentialStore credentialStore;
    private final Profile profile;
    private final RecentDataUpdater recentDataUpdater;
    private final RecentCallDao recentCallDao;
    private final CallConnector centralPhoneBookHelper;

    public AppWorkerFactory(CentralPhoneBookDao centralPhoneBookDao, CentralPhoneBookApi centralPhoneBookApi,
                            CredentialStore credentialStore, Profile profile, RecentDataUpdater recentDataUpdater,
                            RecentCallDao recentCallDao, CallConnector centralPhoneBookHelper) {
        this.centralPhoneBookDao = centralPhoneBookDao;
        this.centralPhoneBookApi = centralPhoneBookApi;
        this.credentialStore = credentialStore;
        this.profile = profile;
        this.recentDataUpdater = recentDataUpdater;
        this.recentCallDao = recentCallDao;
        this.centralPhoneBookHelper = centralPhoneBookHelper;
    }

    @Nullable
    @Override
    public ListenableWorker createWorker(@NonNull Context appContext, @NonNull String workerClassName,
                                         @NonNull WorkerParameters workerParameters) {
        if (CentralPhoneBookContactsFetchWorker.class.getName().equals(workerClassName)) {
            return new CentralPhoneBookContactsFetchWorker(centralPhoneBookDao, centralPhoneBookApi,
                    credentialStore, profile, recentDataUpdater, recentCallDao, centralPhoneBookHelper,
                    appContext, workerParameters);
        }
        return null;
    }
}
