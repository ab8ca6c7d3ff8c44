/*
 * Wires the dashboard's feature modules from the App instance, an event bus and a few injected
 * services, building each module on first use. Eight Lazy fields each hold a private factory whose
 * invoke gathers inputs from App, the Room database reached through App.roomDb, and this
 * container's own repositories, then constructs the module once. Later getters return that same
 * instance. Several repositories are created eagerly and shared with modules through static
 * accessors. App.roomDb must exist before construction, and App.appContainer must be set before
 * the calls module is first requested.
 */
package com.zenvavan.glocomgo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.Profile;

import app.adapters.CallOptionsRepository;
import app.analytics.AnalyticsRepository;
import app.auth.CredentialStore;
import app.call.ui.CallbackDialogs;
import app.calls.CallsModule;
import app.chat.Extension;
import app.chat.RecentCallDao;
import app.chat.ExtensionDao;
import app.chat.VoicemailDao;
import app.chat.contextmenu.ChatActionItems;
import app.chat.contextmenu.ContextMenuUtil;
import app.conference.CallManager;
import app.conference.ConferenceManager;
import app.conference.SettingsCache;
import app.contacts.ContactsRepository;
import app.dashboard.DashboardFragmentRepository;
import app.dashboard.DefaultDashboardModuleSource;
import app.dashboard.todaycalls.TodayCallsDashboardModuleRepository;
import app.favorites.FavoritesModule;
import app.favorites.FavoritesDao;
import app.feedback.FeedbackRepository;
import app.meeting.MeetingUtils;
import app.meeting.data.MeetingRepository;
import app.meetingconnector.MeetingApi;
import app.notify.ConnectionStatus;
import app.presence.PresenceRepository;
import app.profile.ProfileModule;
import app.feedbackform.CreateFeedback;
import app.ui.dashboard.recentcalls.DashboardModule;
import app.ui.recent.RecentCallNavigatorImpl;

import chat.ChatLauncher;

import kotlinx.coroutines.ThreadPoolDispatcherKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import sms2.DefaultSmsNavigator;
import sms2.SmsNumberInputImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is responsible to create singletons for application required service and provide
 * access for all other components that depends on it.
 */
public final class DashboardContainer {

    private final App app;
    private final EventBus eventBus;
    private final MeetingUtils meetingUtils;
    private final MeetingApi meetingApi;
    private final CredentialStore credentialsCrypto;
    private final AnalyticsRepository analyticsRepository;
    /**
     * Built once per DashboardContainer and shared by every module that receives it.
     */
    private final DefaultDashboardModuleSource sessionState = new DefaultDashboardModuleSource();
    /**
     * Each Lazy is created without running its factory. The factory runs on the first matching
     * getter call, and with kotlin's default lazy mode concurrent first calls share a single
     * result.
     */
    private final Lazy recentModule = LazyKt.lazy(new RecentListFactory());
    private final Lazy profileModule = LazyKt.lazy(new ProfileModuleFactory());
    private final Lazy contactsModule = LazyKt.lazy(new ContactsModuleFactory());
    private final Lazy dashboardModule = LazyKt.lazy(new DashboardModuleFactory());
    private final Lazy callsModule = LazyKt.lazy(new CallsModuleFactory());
    private final Lazy voicemailModule = LazyKt.lazy(new VoicemailModuleFactory());
    private final Lazy favoritesModule = LazyKt.lazy(new FavoritesModuleFactory());
    private final Lazy serverModule = LazyKt.lazy(new ServerModuleFactory());
    /**
     * Created eagerly and handed to the dashboard module through getContactsRepository.
     */
    private final ContactsRepository contactsRepository = new ContactsRepository();
    /**
     * Also eager; it reaches the dashboard module through getPushRepository.
     */
    private final RecentCallNavigatorImpl pushRepository = new RecentCallNavigatorImpl();
    /**
     * Assigned in the constructor and later passed into the calls module, which therefore uses
     * these instances rather than fresh ones.
     */
    private final PresenceRepository presenceRepository;
    private final ChatLauncher roomRepository;
    /**
     * Copied from App at construction. The calls module uses these copies, so later replacing
     * App.confManager, callsManager or profile does not reach it. The dashboard module instead
     * reads app.confManager when it is created.
     */
    private final ConferenceManager confManager;
    private final CallManager callsManager;
    private final Profile profile;
    private final MeetingRepository meetingRepository;
    /**
     * Read once in the constructor and reused by the factory that builds CallOptionsRepository.
     */
    private final PbxwareConfig pbxWareConfig;
    private final CreateFeedback serverRepository;
    private final FavoritesDao favoritesDao;



    /**
     * App.roomDb is read here for the favorites DAO, so the database must be initialised before
     * this constructor runs.
     */
    public DashboardContainer(App app, EventBus eventBus, MeetingUtils meetingUtils,
                              MeetingApi meetingApi, CredentialStore credentialsCrypto,
                              AnalyticsRepository analyticsRepository) {
        this.app = app;
        this.eventBus = eventBus;
        this.meetingUtils = meetingUtils;
        this.meetingApi = meetingApi;
        this.credentialsCrypto = credentialsCrypto;
        this.analyticsRepository = analyticsRepository;
        // The presence repository, chat launcher, meeting repository and feedback creator are new
        // per container, unlike confManager, callsManager and profile, which come from App.
        this.presenceRepository = new PresenceRepository();
        this.roomRepository = new ChatLauncher();
        this.confManager = app.confManager;
        this.callsManager = app.callsManager;
        this.profile = app.profile;
        this.meetingRepository = new MeetingRepository();
        // Obtained through App.getInstance() rather than the app argument.
        this.pbxWareConfig = PbxwareConfig.getInstance(App.getInstance());
        this.serverRepository = new CreateFeedback();
        this.favoritesDao = App.roomDb.getFavoritesDao();
    }

    public final MeetingUtils getMeetingUtils() {
        return meetingUtils;
    }

    public final MeetingApi getMeetingApi() {
        return meetingApi;
    }

    public final CredentialStore getCredentialsCrypto() {
        return credentialsCrypto;
    }

    public final DefaultDashboardModuleSource getSessionState() {
        return sessionState;
    }

    public final App getApp() {
        return app;
    }

    public final EventBus getEventBus() {
        return eventBus;
    }

    /**
     * The first call builds a DashboardFragmentRepository from App.roomDb's recent call DAO.
     */
    public final DashboardFragmentRepository getRecentModule() {
        return (DashboardFragmentRepository)this.recentModule.getValue();
    }

    public final ProfileModule getProfileModule() {
        return (ProfileModule)this.profileModule.getValue();
    }

    /**
     * Returns the TodayCallsDashboardModuleRepository built by ContactsModuleFactory from the app
     * and event bus.
     */
    public final TodayCallsDashboardModuleRepository getContactsModule() {
        return (TodayCallsDashboardModuleRepository)this.contactsModule.getValue();
    }

    /**
     * The first call needs App's profile, name cache, extension map and App.roomDb populated, or a
     * null check in the factory fails.
     */
    public final DashboardModule getDashboardModule(){
        return (DashboardModule)this.dashboardModule.getValue();
    }

    public final CallsModule getCallsModule() {
        return (CallsModule)this.callsModule.getValue();
    }

    /**
     * Returns the CallOptionsRepository built by VoicemailModuleFactory. Its first call needs
     * App's profile, prefs and connection status plus the captured PbxwareConfig to be non-null.
     */
    public final CallOptionsRepository getVoicemailModule() {
        return (CallOptionsRepository)this.voicemailModule.getValue();
    }

    /**
     * The first call starts a dedicated single-thread dispatcher for the favorites module.
     */
    public final FavoritesModule getFavoritesModule() {
        return (FavoritesModule)this.favoritesModule.getValue();
    }

    /**
     * Returns the FeedbackRepository built by ServerModuleFactory, bound to the server address
     * current at its first call.
     */
    public final FeedbackRepository getServerModule() {
        return (FeedbackRepository)this.serverModule.getValue();
    }

    public final AnalyticsRepository getAnalyticsRepository() {
        return analyticsRepository;
    }

    /**
     * Reads App.roomDb at first invocation, not at construction. It fails with an exception naming
     * the expression if the recent call DAO is null.
     */
    private final class RecentListFactory extends Lambda<DashboardFragmentRepository> implements Function0<DashboardFragmentRepository> {
        public final DashboardFragmentRepository invoke() {
            App app = DashboardContainer.this.getApp();
            RecentCallDao recentDao = App.roomDb.getRecentCallDao();
            Intrinsics.checkNotNullExpressionValue(recentDao, "app.roomDatabase.recentDao()");
            return new DashboardFragmentRepository(app, recentDao);
        }

        RecentListFactory() {
            super(0);
        }
    }
    /**
     * Builds ProfileModule from app.profile as read at first call, not from the profile field
     * copied in the constructor. A null profile fails the check.
     */
    private final class ProfileModuleFactory extends Lambda<ProfileModule> implements Function0<ProfileModule> {

        public final ProfileModule invoke() {
            Profile profile = DashboardContainer.this.getApp().profile;
            Intrinsics.checkNotNullExpressionValue(profile, "app.profile");
            return new ProfileModule(profile);
        }

        ProfileModuleFactory() {
            super(0);
        }
    }

    private final class ContactsModuleFactory extends Lambda<TodayCallsDashboardModuleRepository> implements Function0<TodayCallsDashboardModuleRepository> {

        public final TodayCallsDashboardModuleRepository invoke() {
            return new TodayCallsDashboardModuleRepository(DashboardContainer.this.getApp(), DashboardContainer.this.getEventBus());
        }

        ContactsModuleFactory() {
            super(0);
        }
    }

    /**
     * Mixes values read from App now with this container's shared contacts and push repositories
     * and three singleton UI helpers. app.confManager is passed without a null check.
     */
    private final class DashboardModuleFactory extends Lambda<DashboardModule> implements Function0<DashboardModule> {

        public final DashboardModule invoke() {
            App app = DashboardContainer.this.getApp();
            Profile profile = DashboardContainer.this.getApp().profile;
            Intrinsics.checkNotNullExpressionValue(profile, "app.profile");
            SettingsCache nameCache = DashboardContainer.this.getApp().nameCache;
            Intrinsics.checkNotNullExpressionValue(nameCache, "app.avatarHashes");
            // The App's own map object is passed along, not a copy made here.
            ConcurrentHashMap<String, Extension> extensions = DashboardContainer.this.getApp().extensionsById;
            Intrinsics.checkNotNullExpressionValue(extensions, "app.extensions");
            RecentCallDao recentDao = App.roomDb.getRecentCallDao();
            Intrinsics.checkNotNullExpressionValue(recentDao, "app.roomDatabase.recentDao()");
            return new DashboardModule(app, profile, nameCache, extensions, recentDao, DashboardContainer.this.getApp().confManager,
                    DashboardContainer.getContactsRepository(DashboardContainer.this), DashboardContainer.getPushRepository(DashboardContainer.this),
                    CallbackDialogs.INSTANCE, ChatActionItems.INSTANCE, ContextMenuUtil.INSTANCE);
        }

        DashboardModuleFactory() {
            super(0);
        }
    }

    /**
     * Combines the container's captured fields with values read from App at first call. The three
     * manager fields are null-checked here, so a null copied from App at construction surfaces on
     * this call rather than in the constructor.
     */
    private final class CallsModuleFactory extends Lambda<CallsModule> implements Function0<CallsModule> {

        public final CallsModule invoke() {
            App app = DashboardContainer.this.getApp();
            // These come from the fields captured in the constructor, so they reflect App as it
            // was when DashboardContainer was created.
            PresenceRepository presenceRepository = DashboardContainer.getPresenceRepository(DashboardContainer.this);
            ChatLauncher roomRepository = DashboardContainer.getRoomRepository(DashboardContainer.this);
            // appContainer is dereferenced without a check, so it must be set before the
            // first getCallsModule call.
            DefaultSmsNavigator smsNavigator = DashboardContainer.this.getApp().appContainer.getSmsNavigator();
            SmsNumberInputImpl smsNumberInput = DashboardContainer.this.getApp().appContainer.getSmsNumberInput();
            ConferenceManager confManager = DashboardContainer.getConfManager(DashboardContainer.this);
            Intrinsics.checkNotNullExpressionValue(confManager, "confManager");
            CallManager callsManager = DashboardContainer.getCallsManager(DashboardContainer.this);
            Intrinsics.checkNotNullExpressionValue(callsManager, "callsManager");
            Profile profile = DashboardContainer.getProfile(DashboardContainer.this);
            Intrinsics.checkNotNullExpressionValue(profile, "profile");
            EventBus eventBus = DashboardContainer.this.getEventBus();
            ConnectionStatus connectionStatus = DashboardContainer.this.getApp().connectionStatus;
            Intrinsics.checkNotNullExpressionValue(connectionStatus, "app.connectionStatus");
            MeetingUtils meetingUtils = DashboardContainer.this.getMeetingUtils();
            MeetingApi meetingApi = DashboardContainer.this.getMeetingApi();
            CredentialStore credentialsCrypto = DashboardContainer.this.getCredentialsCrypto();
            return new CallsModule(app, presenceRepository, roomRepository, smsNavigator, smsNumberInput, confManager,
                    callsManager, profile, eventBus, connectionStatus, meetingUtils, meetingApi, credentialsCrypto);
        }

        CallsModuleFactory() {
            super(0);
        }
    }

    /**
     * dashboardResponse and pwService are passed without a null check, so they reach
     * CallOptionsRepository as null if App has not set them by the first call.
     */
    private final class VoicemailModuleFactory extends Lambda<CallOptionsRepository> implements Function0<CallOptionsRepository> {

        public final CallOptionsRepository invoke() {
            App app = DashboardContainer.this.getApp();
            Profile profile = DashboardContainer.this.getApp().profile;
            Intrinsics.checkNotNullExpressionValue(profile, "app.profile");
            SharedPreferences prefs = DashboardContainer.this.getApp().prefs;
            Intrinsics.checkNotNullExpressionValue(prefs, "app.prefs");
            ConnectionStatus connectionStatus = DashboardContainer.this.getApp().connectionStatus;
            Intrinsics.checkNotNullExpressionValue(connectionStatus, "app.connectionStatus");
            DashboardResponse dashboard = DashboardContainer.this.getApp().dashboardResponse;
            PwService pwService = DashboardContainer.this.getApp().pwService;
            EventBus eventBus = DashboardContainer.this.getEventBus();
            // Uses the config captured in the constructor rather than requesting PbxwareConfig
            // again.
            PbxwareConfig pbxWareConfig = DashboardContainer.this.pbxWareConfig;
            Intrinsics.checkNotNullExpressionValue(pbxWareConfig, "pbxWareConfig");
            VoicemailDao voicemailDao = App.roomDb.getVoicemailDao();
            Intrinsics.checkNotNullExpressionValue(voicemailDao, "app.roomDatabase.voicemailDao()");
            AnalyticsRepository analyticsRepository = DashboardContainer.this.getAnalyticsRepository();
            return new CallOptionsRepository(app, profile, prefs, connectionStatus, dashboard, pwService, eventBus, pbxWareConfig,
                    voicemailDao, analyticsRepository);
        }

        VoicemailModuleFactory() {
            super(0);
        }
    }

    /**
     * Runs once because of the lazy wrapper. NORMALIZE_CONTACT_NUMBERS, defaulting to false, is
     * therefore read only at that moment, and later preference changes are not seen by the module.
     */
    private final class FavoritesModuleFactory extends Lambda<FavoritesModule> implements Function0<FavoritesModule> {

        public final FavoritesModule invoke() {
            MeetingRepository meetingRepository = DashboardContainer.getMeetingRepository(DashboardContainer.this);
            Context applicationContext = DashboardContainer.this.getApp().getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "app.applicationContext");
            ExtensionDao extensionDao = App.roomDb.getExtensionDao();
            Intrinsics.checkNotNullExpressionValue(extensionDao, "app.roomDatabase.extensionDao()");
            ConcurrentHashMap<String, Extension> extensions = DashboardContainer.this.getApp().extensionsById;
            Intrinsics.checkNotNullExpressionValue(extensions, "app.extensions");
            boolean normalizeContactsNumbers = DashboardContainer.this.getApp().prefs.getBoolean("NORMALIZE_CONTACT_NUMBERS", false);
            ContentResolver contentResolver = DashboardContainer.this.getApp().getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "app.contentResolver");
            // Creates one dispatcher with its own named thread and hands it to the module; this
            // container keeps no reference to it.
            ExecutorCoroutineDispatcher dispatcher = ThreadPoolDispatcherKt.newSingleThreadContext("FavoritesDashboardModuleRepository");
            FavoritesDao favoritesDao = DashboardContainer.this.favoritesDao;
            Intrinsics.checkNotNullExpressionValue(favoritesDao, "favoritesDao");
            return new FavoritesModule(meetingRepository, applicationContext, extensionDao, extensions, normalizeContactsNumbers,
                    contentResolver, dispatcher, favoritesDao);
        }

        FavoritesModuleFactory() {
            super(0);
        }
    }

    /**
     * Takes the server address from the profile captured in the constructor, at first call. A null
     * address fails the check, and later address changes do not reach the built
     * FeedbackRepository.
     */
    private final class ServerModuleFactory extends Lambda<FeedbackRepository> implements Function0<FeedbackRepository> {

        public final FeedbackRepository invoke() {
            String serverAddress = DashboardContainer.getProfile(DashboardContainer.this).getServerAddress();
            Intrinsics.checkNotNullExpressionValue(serverAddress, "profile.serverAddress");
            CreateFeedback serverRepository = DashboardContainer.getServerRepository(DashboardContainer.this);
            return new FeedbackRepository(serverAddress, serverRepository);
        }

        ServerModuleFactory() {
            super(0);
        }
    }

    /**
     * These static accessors return the fields as they are and create nothing. Several factories
     * reach private state through them.
     */
    public static final FavoritesDao getFavoritesDao(DashboardContainer components) {
        return components.favoritesDao;
    }

    public static final ContactsRepository getContactsRepository(DashboardContainer components) {
        return components.contactsRepository;
    }

    public static final PbxwareConfig getPbxWareConfig(DashboardContainer components) {
        return components.pbxWareConfig;
    }

    public static final CreateFeedback getServerRepository(DashboardContainer components) {
        return components.serverRepository;
    }

    public static final RecentCallNavigatorImpl getPushRepository(DashboardContainer components) {
        return components.pushRepository;
    }

    public static final PresenceRepository getPresenceRepository(DashboardContainer components) {
        return components.presenceRepository;
    }

    public static final ChatLauncher getRoomRepository(DashboardContainer components) {
        return components.roomRepository;
    }

    public static final ConferenceManager getConfManager(DashboardContainer components) {
        return components.confManager;
    }

    public static final CallManager getCallsManager(DashboardContainer components) {
        return components.callsManager;
    }

    public static final Profile getProfile(DashboardContainer components) {
        return components.profile;
    }

    public static final MeetingRepository getMeetingRepository(DashboardContainer components) {
        return components.meetingRepository;
    }
}
