/*
 * Wires the app's shared call and central phone book services from one App and one CallConnector.
 * The constructor builds the helpers, an HTTP client with a NotModifiedInterceptor, and an API
 * client for the profile's server address. The phonebook repository is deferred until
 * getPhoneBookComponents is first called. It is then built from whichever API client and stored
 * credentials are current at that moment. setApi can later swap the API client: getApiClient
 * reflects the change at once, but a repository already built keeps the one it was given.
 */
package com.zenvavan.glocomgo;

import app.auth.CredentialStore;
import app.call.CallConnector;
import app.call.CallLauncher;
import app.call.DefaultCallLauncher;
import app.call.ui.CallbackDialogs;
import app.contacts2.CentralPhoneBookDao;
import app.directory2.CentralPhoneBookApi;
import app.directory2.NotModifiedInterceptor;
import util.HttpClientProvider;
import app.phonebook.CentralPhonebookRepository;
import app.phonebook.PhonebookRepository;

import com.zenvavan.glocomgo.pw.model.Profile;

import crypto.CryptoHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.makecall.MakeCallUtils;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function0;

public final class AppComponents {

    private final CallConnector centralPhoneBookHelper;
    private final CryptoHelper cryptoHelper;
    private final MakeCallUtils callHelper;
    private final CallbackDialogs callbackUtil;
    private final CentralPhoneBookDao phoneBookDao;
    private final CredentialStore credentialsCrypto;
    private final OkHttpClient httpClient;
    /**
     * Volatile so that a client swapped in by setApi on one thread is seen by getApiClient and by
     * the lazy repository initializer on another thread.
     */
    private volatile CentralPhoneBookApi apiClient;
    private final Lazy<CentralPhonebookRepository> phoneBookComponents;
    private final CallLauncher callStatusHandler;

    public AppComponents(App app, CallConnector centralPhoneBookHelper) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(centralPhoneBookHelper, "centralPhoneBookHelper");
        this.centralPhoneBookHelper = centralPhoneBookHelper;
        this.cryptoHelper = new CryptoHelper();
        this.callHelper = new MakeCallUtils();
        this.callbackUtil = CallbackDialogs.INSTANCE;
        // Reads a static database field, so App.roomDb must already be set before this class is
        // constructed.
        this.phoneBookDao = App.roomDb.getCentralPhoneBookDao();
        this.credentialsCrypto = CredentialStore.INSTANCE;
        // The client built here is the one given to the initial API client created below.
        this.httpClient = HttpClientProvider.newBuilder().addInterceptor(new NotModifiedInterceptor()).build();
        CentralPhoneBookApi.Companion companion = CentralPhoneBookApi.COMPANION;
        String serverAddress = app.profile.getServerAddress();
        // Fails with an exception at construction if the profile returns no server address, rather
        // than creating an API client with a null URL.
        Intrinsics.checkNotNullExpressionValue(serverAddress, "app.profile.serverAddress");
        this.apiClient = companion.create(serverAddress, this.httpClient);
        this.phoneBookComponents = LazyKt.lazy(new PhonebookInit(app));
        // Reads isNetworkConnected() and isLoggedOut() at each call. It also needs cryptoHelper,
        // callHelper and callbackUtil to be assigned first, as they are above.
        this.callStatusHandler = new DefaultCallLauncher(this.cryptoHelper, this.callHelper, this.callbackUtil, app::isNetworkConnected, () -> app.profile.isLoggedOut());
    }

    public final CentralPhoneBookApi getApiClient() {
        return apiClient;
    }

    /** The connection builds the client anew at login, for the server URL the login gave. */
    public final void setApi(CentralPhoneBookApi apiClient) {
        this.apiClient = apiClient;
    }

    public final CallConnector getCentralPhoneBookHelper() {
        return centralPhoneBookHelper;
    }

    public final CallLauncher getCallStatusHandler() {
        return callStatusHandler;
    }

    /**
     * The first call runs PhonebookInit under the Kotlin lazy's lock. Every later call returns
     * that same repository, even after setApi or a change in stored credentials.
     */
    public final PhonebookRepository getPhoneBookComponents() {
        return phoneBookComponents.getValue();
    }

    final class PhonebookInit extends Lambda<CentralPhonebookRepository> implements Function0<CentralPhonebookRepository> {
        private final App app;

        PhonebookInit(App app) {
            super(0);
            this.app = app;
        }

        @Override
        public final CentralPhonebookRepository invoke() {
            // Reads the outer fields at call time, not at construction. All of them are final
            // except apiClient, so only the API client can differ from what the constructor set.
            CentralPhoneBookDao centralPhoneBookDao = phoneBookDao;
            Intrinsics.checkNotNullExpressionValue(centralPhoneBookDao, "centralPhoneBookDao");
            CentralPhoneBookApi apiClient = AppComponents.this.apiClient;
            Profile profile = app.profile;
            Intrinsics.checkNotNullExpressionValue(profile, "app.profile");
            // Email and password are the values the credential store holds when the repository is
            // first built, not when AppComponents was constructed.
            return new CentralPhonebookRepository(centralPhoneBookDao, apiClient, profile, credentialsCrypto.getEmail(),
                    credentialsCrypto.getPassword(), AppComponents.this.centralPhoneBookHelper);
        }
    }

}
