package com.zenvavan.glocomgo;

import android.app.Activity;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import app.auth.CredentialStore;
import app.analytics.AnalyticsRepository;
import app.auth.GsonLoginParser;
import app.call.ui.CallbackDialogs;
import app.dialer.EmergencyNumberChecker;
import app.groupicon.AppInfoRepository;
import app.conference.PwCommand;
import app.conference.PwResponse2;
import app.devoptions.DevOptionsStore;
import app.media.voice.VoiceMessageRecorderUtils;
import chat.ChatThumbnailLoader;
import dependencies.ChatDependencies;
import thread.DefaultThreadManager;
import app.groupicon.PasswordHelper;
import app.groupicon.PwProxyApiTokenHelper;
import app.groupicon.Ticker;
import app.groupicon.Sha256Helper;
import app.groupicon.TwoFactorAuthLaunchHelper;
import app.login.LogoutHelperImpl;
import app.makecall.MakeCallDialogs;
import app.makecall.MakeCallUtils;
import app.phone.PhoneUtils;
import app.recent.RecentIntentsHolder;
import app.chat.groupicon.GroupIconSelector;
import app.ui.picker.NumberPickerPresenter;
import app.call.DefaultCentralPhoneBookHelper;
import app.groupicon.IpAddressPatterns;
import app.meeting.MeetingUtils;
import app.meeting2.MeetingRepository;
import app.mentions.MentionTextProcessor;
import app.meetingconnector.ConnectorWebSocketClient;
import app.meetingconnector.MeetingApi;
import app.meetingconnector.ConnectorMeetingApi;
import app.ui.recent.RecentDataUpdater;
import call.actions.ActionsContainer;
import di.ConferenceRepository;
import utils.SendEmailUtils;
import failover.Failover;
import app.chat.media.FileMediaHandlingUtils;
import app.chat.media.MediaAndFilesActivityContainer;
import app.directory.DirectoryContainer;
import app.groupicon.DateFormatter;
import app.groupicon.ShortcutsUtils;
import app.login.LoginActivityContainer;
import app.media.MediaStoreSaver;
import app.notify.NotificationHelper;
import app.sharednumber.SmsSharedNumberBottomSheetContainer;
import chat.DeleteMessageDialog;
import chat.ForwardLauncher;
import chat.ShareLauncher;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.chat.ProfileChatFilter;
import extensions2.DaoExtensionListProvider;
import extensions2.ExtensionListProvider;
import extensions2.ExtensionRepositoryContainer;
import org.greenrobot.eventbus.EventBus;
import di.ConferenceRepository;
import sms2.DefaultSmsNavigator;
import sms2.SmsManager;
import sms2.SmsRepository;
import sms2.SmsNumberInputImpl;
import threadlist.ThreadDataSourceProvider;

/**
 * The container of the app's components, held by {@link App#appContainer}. Components
 * that live as long as the app are built on first use and kept; the components of one screen
 * or flow are built when it opens (the {@code on...Opened}, {@code init...}, {@code register...}
 * calls) and dropped when it closes, the way the {@code *Holder} classes beside it are meant to
 * be used.
 */
public final class AppContainer {

    private final App app;

    // Components that live as long as the app.
    private ShortcutsUtils shortcuts;
    private AppInfoRepository appInfoRepository;
    private TwoFactorAuthLaunchHelper twoFactorEvents;
    private AnalyticsRepository analytics;
    private ConnectionStateHolder connectionListener;
    private ExtensionRepositoryContainer extensionRepositoryContainer;
    private SmsNumberInputImpl smsNumberInput;
    private DefaultSmsNavigator smsNavigator;
    private SmsManager smsManager;
    private ProfileStoreHolder profileStoreHolder;
    private Ticker ticker;
    private DnsResolver dnsResolver;
    private AccountResolver accountResolver;
    private AvatarCache avatarCache;
    private ConnectorWebSocketClient meetingConnection;

    // Components of one screen or flow.
    private DirectoryContainer directoryDataSource;
    private SmsSharedNumberBottomSheetContainer sharedNumberContainer;
    private SmsHolder smsHolder;
    private ProfileDataHolder profileHolder;
    private LoginActivityContainer loginActivityContainer;
    private PhoneComponentsHolder callController;
    private MessageActionsHolder messageActionsHolder;
    private AppDependencies dependencies;
    private ThreadDataSourceProvider threadRepository;
    private EmailSenderHolder sendEmailContainer;
    private MediaAndFilesActivityContainer mediaContainer;
    private CameraDownloadProvider downloadProvider;
    private CameraDownloadHolder cameraDownloadHolder;
    private ActionsContainer actionsContainer;
    private FavoritesContext favoritesContext;
    private ConferenceRepository conferenceRepository;
    private MentionTextProcessor mentionTextProcessor;
    private AppComponents centralPhoneBookContainer;
    private MeetingApi meetingApi;
    private DashboardContainer dashboardContainer;
    private MeetingHolder meetingHolder;
    private MeetingHolder chatUnread;
    private final Map<Activity, SessionComponents> activityPresenters = new HashMap<>();
    private final Map<Activity, ChatData> openChats = new HashMap<>();
    private final Map<Activity, ChatInfoContainer> chatInfos = new HashMap<>();
    private final Map<Activity, ChatDependencies> chatDependencies = new HashMap<>();

    public AppContainer(App app) {
        this.app = app;
    }

    // ------------------------------------------------------------------ app-wide

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public CredentialStore getCredentialStore() {
        return CredentialStore.INSTANCE;
    }

    public synchronized AnalyticsRepository getAnalytics() {
        if (analytics == null) {
            analytics = new AnalyticsRepository();
        }
        return analytics;
    }

    public synchronized AppInfoRepository getAppInfoRepository() {
        if (appInfoRepository == null) {
            appInfoRepository = new AppInfoRepository();
        }
        return appInfoRepository;
    }

    /** Holds the server's request for a second factor until its screen can be shown. */
    public synchronized TwoFactorAuthLaunchHelper getTwoFactorEvents() {
        if (twoFactorEvents == null) {
            twoFactorEvents = new TwoFactorAuthLaunchHelper();
        }
        return twoFactorEvents;
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(app);
    }

    /** The push token the messaging service last stored. */
    public String getPushToken() {
        return app.prefs.getString("token", "");
    }

    public NotificationHelper getNotificationHelper() {
        return NotificationHelper.getInstance(app);
    }

    public synchronized ShortcutsUtils getShortcuts() {
        if (shortcuts == null) {
            shortcuts = new ShortcutsUtils(app);
        }
        return shortcuts;
    }

    /** Hears the state of the connection to the server as the connection goes through it. */
    public synchronized ConnectionStateHolder getConnectionListener() {
        if (connectionListener == null) {
            connectionListener = new ConnectionStateHolder();
        }
        return connectionListener;
    }

    public synchronized ExtensionRepositoryContainer getExtensionRepositoryContainer() {
        if (extensionRepositoryContainer == null) {
            extensionRepositoryContainer = new ExtensionRepositoryContainer(App.roomDb.getExtensionSourceDao());
        }
        return extensionRepositoryContainer;
    }

    public synchronized SmsNumberInputImpl getSmsNumberInput() {
        if (smsNumberInput == null) {
            smsNumberInput = new SmsNumberInputImpl();
        }
        return smsNumberInput;
    }

    /**
     * Syncs and sends SMS through the server. Its requests go over the service's connection,
     * so none is made while the service is not running.
     */
    public synchronized SmsManager getSmsManager() {
        if (smsManager == null) {
            smsManager = new SmsManager(app.executors().diskIO(), App.roomDb.getSmsConversationDao(),
                    App.roomDb.getSmsMessageDao(), App.roomDb.getMmsSlideDao(), App.roomDb.getSyncJobDao(),
                    EventBus.getDefault(), getNotificationHelper(), app.gson, app.profile, null, null,
                    app.getFilesDir().getAbsolutePath(), (request, responseClass) -> {
                        PwService service = app.pwService;
                        return service == null ? null : service.createTypedRequest(request, responseClass);
                    });
        }
        return smsManager;
    }

    /** The SmsManager as the SMS repository that the context menus delete conversations and messages through. */
    public SmsRepository getSmsRepository() {
        return getSmsManager();
    }

    public synchronized DefaultSmsNavigator getSmsNavigator() {
        if (smsNavigator == null) {
            smsNavigator = new DefaultSmsNavigator(app.profile, app, getSmsManager());
        }
        return smsNavigator;
    }

    /**
     * The phone settings' store, built when the phone settings screen opens (or when a restored
     * fragment asks first) and dropped when it closes.
     */
    public synchronized ProfileStoreHolder getProfileStoreHolder() {
        if (profileStoreHolder == null) {
            profileStoreHolder = new ProfileStoreHolder(app.profile);
        }
        return profileStoreHolder;
    }

    public synchronized void attachCallsObserver() {
        getProfileStoreHolder();
    }

    public synchronized void detachCallsObserver() {
        profileStoreHolder = null;
    }

    // ------------------------------------------------------------------ directory

    public synchronized void onDirectoryOpened() {
        if (directoryDataSource == null) {
            directoryDataSource = new DirectoryContainer(app.profile, App.roomDb.getExtensionSourceDao(), app.getApplicationContext());
        }
    }

    public synchronized DirectoryContainer getDirectoryDataSource() {
        return directoryDataSource;
    }

    public synchronized void onDirectoryClosed() {
        directoryDataSource = null;
    }

    // ------------------------------------------------------------------ SMS

    public synchronized void prepare() {
        sharedNumberContainer = new SmsSharedNumberBottomSheetContainer(App.roomDb.getSmsRepository(), getSmsNavigator());
    }

    public synchronized SmsSharedNumberBottomSheetContainer getSharedNumberContainer() {
        return sharedNumberContainer;
    }

    public synchronized void release() {
        sharedNumberContainer = null;
    }

    /** Builds the components of the new-SMS sheet. */
    public synchronized void refresh() {
        smsHolder = new SmsHolder(getSmsNavigator(), getSmsManager());
    }

    public synchronized SmsHolder getSmsHolder() {
        return smsHolder;
    }

    private app.sms2.SmsHistoryExportProvider smsHistoryExportProvider;

    /** The SMS list is shown: the export of the old SMS history is at hand until it closes. */
    public synchronized void onSmsListOpened() {
        if (smsHistoryExportProvider == null) {
            smsHistoryExportProvider = new app.sms2.SmsHistoryExportProvider(
                    new app.sms2.SmsOldHistoryExporter(app.getApplicationContext(), App.roomDb.getSmsStore()));
        }
    }

    public synchronized app.sms2.SmsHistoryExportProvider getSmsHistoryExportProvider() {
        return smsHistoryExportProvider;
    }

    public synchronized void onSmsListClosed() {
        smsHistoryExportProvider = null;
    }

    // ------------------------------------------------------------------ settings

    public synchronized void attachObserver() {
        profileHolder = new ProfileDataHolder(app.profile);
    }

    public synchronized ProfileDataHolder getProfileHolder() {
        return profileHolder;
    }

    public synchronized void detachObserver() {
        profileHolder = null;
    }

    // ------------------------------------------------------------------ login

    public synchronized void initLoginActivityContainer() {
        if (loginActivityContainer == null) {
            loginActivityContainer = new LoginActivityContainer(new PhoneUtils(), app.profile, getCredentialStore(),
                    app.getApplicationContext(), new Failover(), com.zenvavan.glocomgo.utils.Utils.getUserAgentName(),
                    new DefaultPwConnectionManager(app.handler), new Sha256Helper(),
                    new PasswordHelper(), new LogoutHelperImpl(),
                    getAppInfoRepository(), getTwoFactorEvents(),
                    new GsonLoginParser(app.gson));
        }
    }

    public synchronized LoginActivityContainer getLoginActivityContainer() {
        return loginActivityContainer;
    }

    public synchronized void releaseLoginActivityContainer() {
        loginActivityContainer = null;
    }

    // ------------------------------------------------------------------ dialer

    public synchronized void onDialerOpened() {
        if (callController == null) {
            callController = new PhoneComponentsHolder(app.connectionStatus, app.prefs, new PhoneUtils(), app.profile,
                    new MakeCallUtils(), CallbackDialogs.INSTANCE, new MakeCallDialogs(),
                    getSmsNumberInput(), RecentIntentsHolder.INSTANCE, new NumberPickerPresenter(),
                    EventBus.getDefault(), getNotificationHelper(), App.roomDb.getCentralPhoneBookDao(),
                    App.roomDb.getExtensionSourceDao(), app.getContentResolver(), new EmergencyNumberChecker(app.profile));
        }
    }

    public synchronized PhoneComponentsHolder getCallController() {
        return callController;
    }

    public synchronized void onDialerClosed() {
        callController = null;
    }

    // ------------------------------------------------------------------ chat

    public synchronized void registerOpenChat(Activity activity, long chatId) {
        openChats.put(activity, new ChatData(chatId, App.roomDb.getChatDao(), App.roomDb.getChatParticipantDao(),
                new GroupIconSelector(), App.roomDb.getFetchJobDao()));
    }

    public synchronized ChatData getChatRepository(Activity activity) {
        return openChats.get(activity);
    }

    public synchronized void unregisterOpenChat(Activity activity) {
        openChats.remove(activity);
    }

    public synchronized void onChatOpened(Activity activity, long chatId) {
        chatInfos.put(activity, new ChatInfoContainer(chatId, App.roomDb.getChatDao(), App.roomDb.getChatParticipantDao(),
                new GroupIconSelector(), new ProfileChatFilter(app.profile), app.profile));
    }

    public synchronized ChatInfoContainer getChatInfoRepository(Activity activity) {
        return chatInfos.get(activity);
    }

    public synchronized void onChatClosed(Activity activity) {
        chatInfos.remove(activity);
    }

    /**
     * The collaborators of one chat screen's view model (voice recorder, file handling,
     * thumbnails, thread messages), built when its fragment is created and kept while the
     * activity lives.
     */
    public synchronized void attachActivity(Activity activity) {
        if (!chatDependencies.containsKey(activity)) {
            chatDependencies.put(activity, new ChatDependencies(new VoiceMessageRecorderUtils(),
                    new FileMediaHandlingUtils(), new ChatThumbnailLoader(), getAnalytics(),
                    new DefaultThreadManager(app.executors().chatExecutor(), App.roomDb.getThreadDao(),
                            App.roomDb.getMessageDao(), app.gson, getMentionTextProcessor(), getAnalytics(),
                            (PwCommand command, Class<?> responseClass) -> {
                                PwService service = app.pwService;
                                return service == null ? null
                                        : service.createTypedRequest(command, PwResponse2.class);
                            })));
        }
    }

    public synchronized ChatDependencies voiceRecorderFactory(Activity activity) {
        return chatDependencies.get(activity);
    }

    public synchronized void detachActivity(Activity activity) {
        chatDependencies.remove(activity);
    }

    public synchronized void onThreadListShown() {
        threadRepository = new ThreadDataSourceProvider(App.roomDb.getThreadDao(), app.gson, new DateFormatter(),
                app.extensionsById);
    }

    public synchronized ThreadDataSourceProvider getThreadRepository() {
        return threadRepository;
    }

    public synchronized void onThreadListDestroyed() {
        threadRepository = null;
    }

    public synchronized void start() {
        mediaContainer = new MediaAndFilesActivityContainer(App.roomDb.getMessageDao(), new FileMediaHandlingUtils());
    }

    public synchronized MediaAndFilesActivityContainer getMediaContainer() {
        return mediaContainer;
    }

    public synchronized void stop() {
        mediaContainer = null;
    }

    // ------------------------------------------------------------------ media

    /** Builds the components of the media preview and of the chat camera. */
    public synchronized void initialize() {
        messageActionsHolder = new MessageActionsHolder(new ForwardLauncher(), new ShareLauncher(),
                new DeleteMessageDialog(), app.profile);
        dependencies = new AppDependencies();
    }

    public synchronized MessageActionsHolder getMessageActionsHolder() {
        return messageActionsHolder;
    }

    public synchronized AppDependencies getDependencies() {
        return dependencies;
    }

    public synchronized void onVideoPreviewStarted() {
        downloadProvider = new CameraDownloadProvider(new MediaStoreSaver());
    }

    public synchronized CameraDownloadProvider getDownloadProvider() {
        return downloadProvider;
    }

    public synchronized void onVideoPreviewStopped() {
        downloadProvider = null;
    }

    public synchronized void acquire() {
        cameraDownloadHolder = new CameraDownloadHolder(new MediaStoreSaver());
    }

    public synchronized CameraDownloadHolder getCameraDownloadHolder() {
        return cameraDownloadHolder;
    }

    // ------------------------------------------------------------------ e-mail

    public synchronized void initSendEmailContainer() {
        sendEmailContainer = new EmailSenderHolder(new SendEmailUtils());
    }

    public synchronized EmailSenderHolder getSendEmailContainer() {
        return sendEmailContainer;
    }

    public synchronized void releaseSendEmailContainer() {
        sendEmailContainer = null;
    }

    // ------------------------------------------------------------------ contact actions

    /** Builds the call actions of the extension info screen; {@link #unregister()} drops them. */
    public synchronized void register() {
        if (actionsContainer == null) {
            actionsContainer = new ActionsContainer(App.roomDb.getExtensionDao(), app.profile, App.roomDb.getChatDao(),
                    app.connectionStatus, app.prefs, app, App.roomDb.getFavoritesDao(), getAnalytics(), this);
        }
    }

    public synchronized ActionsContainer getActionsContainer() {
        return actionsContainer;
    }

    public synchronized void unregister() {
        actionsContainer = null;
    }

    // ------------------------------------------------------------------ favorites and conferences

    public synchronized FavoritesContext getFavoritesContext() {
        if (favoritesContext == null) {
            favoritesContext = new FavoritesContext(App.roomDb.getFavoritesDao(), getAnalytics());
        }
        return favoritesContext;
    }

    public synchronized ConferenceRepository getConferenceRepository() {
        if (conferenceRepository == null) {
            conferenceRepository = new ConferenceRepository();
        }
        return conferenceRepository;
    }

    // ------------------------------------------------------------------ chat text

    /** Formats and parses the @-mentions of chat messages. */
    public synchronized MentionTextProcessor getMentionTextProcessor() {
        if (mentionTextProcessor == null) {
            mentionTextProcessor = new MentionTextProcessor();
        }
        return mentionTextProcessor;
    }

    // ------------------------------------------------------------------ central phone book

    /** The central phone book: its API client, repository and call launcher, built once. */
    public synchronized AppComponents getCentralPhoneBookContainer() {
        if (centralPhoneBookContainer == null) {
            centralPhoneBookContainer = new AppComponents(app, new DefaultCentralPhoneBookHelper(
                    App.roomDb.getCentralPhoneBookDao(), app.profile, new RecentDataUpdater(),
                    App.roomDb.getRecentCallDao(), getTicker()));
        }
        return centralPhoneBookContainer;
    }

    // ------------------------------------------------------------------ meetings

    /** The connection to the meeting server, shared by all meeting screens. */
    public synchronized MeetingApi getMeetingApi() {
        if (meetingApi == null) {
            meetingConnection = new ConnectorWebSocketClient(new IpAddressPatterns(), getNotificationHelper(),
                    getTicker(), app.getApplicationContext(), app.profile);
            meetingApi = new ConnectorMeetingApi(meetingConnection);
        }
        return meetingApi;
    }

    public MeetingUtils getMeetingUtils() {
        return new MeetingUtils();
    }

    public DateFormatter getDateFormatter() {
        return new DateFormatter();
    }

    /** The meetings of the user (join links, scheduling), for the chat screens. */
    public synchronized MeetingRepository getMeetingRepository() {
        if (meetingHolder == null) {
            meetingHolder = new MeetingHolder(getMeetingApi(), getMeetingUtils(), getCredentialStore().getEmail(),
                    app.profile.getName(), getAnalytics());
        }
        return meetingHolder.getMeetingSession();
    }

    /**
     * The meeting components of one activity's meeting screens: its fragments register them
     * when their view is created and share them while the activity lives.
     */
    public synchronized void registerActivityPresenter(Activity activity) {
        if (!activityPresenters.containsKey(activity)) {
            activityPresenters.put(activity, new SessionComponents(getMeetingApi(), app.profile, app.extensionsById, app,
                    getCredentialStore().getEmail(), getNotificationHelper(), getDateFormatter(), getMeetingUtils(),
                    app.connectionStatus, getCredentialStore(), getAnalytics()));
        }
    }

    public synchronized SessionComponents getActivityPresenter(Activity activity) {
        return activityPresenters.get(activity);
    }

    public synchronized void unregisterActivityPresenter(Activity activity) {
        activityPresenters.remove(activity);
    }

    // ------------------------------------------------------------------ dashboard

    /** The components of the dashboard's modules (calls, meetings, quick actions), built once. */
    public synchronized DashboardContainer getDashboardContainer() {
        if (dashboardContainer == null) {
            dashboardContainer = new DashboardContainer(app, getEventBus(), getMeetingUtils(), getMeetingApi(),
                    getCredentialStore(), getAnalytics());
        }
        return dashboardContainer;
    }

    /** The join-by-number sheet's meeting components, from its view's creation to its end. */
    public synchronized void initChatUnread() {
        chatUnread = new MeetingHolder(getMeetingApi(), getMeetingUtils(), getCredentialStore().getEmail(),
                app.profile.getName(), getAnalytics());
    }

    public synchronized MeetingHolder getChatUnread() {
        return chatUnread;
    }

    public synchronized void clearChatUnread() {
        chatUnread = null;
    }

    /**
     * The service finished its start-up with the server: the meeting connection logs in, with
     * the API token after an SSO login and with the user's credentials otherwise.
     */
    public synchronized void onPwInitialized() {
        getMeetingApi();
        String server = app.profile.getServerAddress();
        if (app.profile.getSsoSession().isEnabled()) {
            meetingConnection.connectWithApiToken(getTicker().getToken(), app.profile.getSsoSession().getDeviceUid(), server);
        } else {
            meetingConnection.connectWithCredentials(getCredentialStore().getEmail(), getCredentialStore().getPassword(), server);
        }
    }

    /** The service stopped: the meeting connection closes with it. */
    public synchronized void onServiceDestroyed() {
        if (meetingConnection != null) {
            meetingConnection.disconnect();
        }
    }

    /** Drops the components built with the session's credentials; see {@link SessionCleaner}. */
    synchronized void releaseSessionComponents() {
        onServiceDestroyed();
        meetingConnection = null;
        meetingApi = null;
        meetingHolder = null;
        chatUnread = null;
        activityPresenters.clear();
        dashboardContainer = null;
        centralPhoneBookContainer = null;
        smsManager = null;
        smsNavigator = null;
    }

    public SessionCleaner getSessionCleaner() {
        return new SessionCleaner(this, getNotificationHelper());
    }

    // ------------------------------------------------------------------ shared helpers

    /** The PW proxy's API-token helper. */
    public synchronized Ticker getTicker() {
        if (ticker == null) {
            ticker = new PwProxyApiTokenHelper(app.profile, new Sha256Helper());
        }
        return ticker;
    }

    public synchronized DnsResolver getDnsResolver() {
        if (dnsResolver == null) {
            dnsResolver = new DnsResolver();
        }
        return dnsResolver;
    }

    public synchronized AccountResolver getAccountResolver() {
        if (accountResolver == null) {
            accountResolver = new AccountResolver(new IpAddressPatterns());
        }
        return accountResolver;
    }

    public synchronized AvatarCache getAvatarCache() {
        if (avatarCache == null) {
            avatarCache = new AvatarCache(app);
        }
        return avatarCache;
    }

    /** Formats numbers shown to the user (thread numbers) in the user's locale. */
    public NumberFormat getNumberFormatter() {
        return NumberFormat.getIntegerInstance();
    }

    public EmojiProcessor getEmojiProcessor() {
        return new EmojiProcessor();
    }

    public ExtensionListProvider getExtensionListProvider() {
        return new DaoExtensionListProvider(App.roomDb.getExtensionSourceDao());
    }

    /** The central phone book, whose API client the connection sets after login. */
    public AppComponents getDirectory() {
        return getCentralPhoneBookContainer();
    }

    public DevOptionsActivityContainer getDevOptionsActivityContainer() {
        return new DevOptionsActivityContainer(new DevOptionsStore(app.profile, app.pwService, app.getDebugLogAppender()));
    }
}
