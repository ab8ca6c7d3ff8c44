package com.zenvavan.glocomgo;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.auth.CredentialStore;
import app.chat.media.FileMediaHandlingUtils;
import app.chat.media.MediaAndFilesActivityContainer;
import app.directory.DirectoryContainer;
import app.groupicon.DateFormatter2;
import app.groupicon.ShortcutsUtils;
import app.login.LoginActivityContainer;
import app.media.MediaStoreSaver;
import app.notify.NotificationHelper;
import app.solvavan.SmsSolvaVanBottomSheetContainer;
import chat.DeleteMessageDialog;
import chat.ForwardLauncher;
import chat.ShareLauncher;
import com.zenvavan.glocomgo.ui.chat.ProfileChatFilter;
import extensions2.ExtensionRepositoryContainer;
import org.greenrobot.eventbus.EventBus;
import sms2.DefaultSmsNavigator;
import sms2.SmsNumberInputImpl;
import threadlist.ThreadDataSourceProvider;

/**
 * The container of the app's components, held by {@link App#notificationManager}. Components
 * that live as long as the app are built on first use and kept; the components of one screen
 * or flow are built when it opens (the {@code on...Opened}, {@code init...}, {@code register...}
 * calls) and dropped when it closes, the way the {@code *Holder} classes beside it are meant to
 * be used.
 */
public final class AppContainer {

    private final App app;

    // Components that live as long as the app.
    private ShortcutsUtils shortcuts;
    private app.analytics.AnalyticsRepository analytics;
    private ConnectionStateHolder connectionListener;
    private ExtensionRepositoryContainer extensionRepositoryContainer;
    private SmsNumberInputImpl smsNumberInput;
    private DefaultSmsNavigator smsNavigator;
    private ProfileStoreHolder profileStoreHolder;

    // Components of one screen or flow.
    private DirectoryContainer directoryDataSource;
    private SmsSolvaVanBottomSheetContainer solvaVanContainer;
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
    private final Map<Activity, ChatData> openChats = new HashMap<>();
    private final Map<Activity, ChatInfoContainer> chatInfos = new HashMap<>();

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

    public synchronized app.analytics.AnalyticsRepository getAnalytics() {
        if (analytics == null) {
            analytics = new app.analytics.AnalyticsRepository();
        }
        return analytics;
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

    public synchronized DefaultSmsNavigator getSmsNavigator() {
        if (smsNavigator == null) {
            smsNavigator = new DefaultSmsNavigator(app.profile, app, App.roomDb.getSmsRepository());
        }
        return smsNavigator;
    }

    public synchronized ProfileStoreHolder getProfileStoreHolder() {
        if (profileStoreHolder == null) {
            profileStoreHolder = new ProfileStoreHolder(app.profile);
        }
        return profileStoreHolder;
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
        solvaVanContainer = new SmsSolvaVanBottomSheetContainer(App.roomDb.getSmsRepository(), getSmsNavigator());
    }

    public synchronized SmsSolvaVanBottomSheetContainer getSolvaVanContainer() {
        return solvaVanContainer;
    }

    public synchronized void release() {
        solvaVanContainer = null;
    }

    /** Builds the components of the new-SMS sheet. */
    public synchronized void refresh() {
        smsHolder = new SmsHolder(getSmsNavigator(), App.roomDb.getSmsRepository());
    }

    public synchronized SmsHolder getSmsHolder() {
        return smsHolder;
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
            loginActivityContainer = new LoginActivityContainer(new app.phone.PhoneUtils(), app.profile, getCredentialStore(),
                    app.getApplicationContext(), new failover.Failover(), com.zenvavan.glocomgo.utils.Utils.getUserAgentName(),
                    new DefaultPwConnectionManager(app.handler), new app.groupicon.Sha256Helper(),
                    new app.groupicon.PasswordHelper(), new app.login.LogoutHelperImpl(),
                    new app.groupicon.AppInfoRepository(), new app.groupicon.TwoFactorAuthLaunchHelper(),
                    new app.auth.GsonLoginParser(app.gson));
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
            callController = new PhoneComponentsHolder(app.connectionStatus, app.prefs, new app.phone.PhoneUtils(), app.profile,
                    new app.makecall.MakeCallUtils(), app.call.ui.CallbackDialogs.INSTANCE, new app.makecall.MakeCallDialogs(),
                    getSmsNumberInput(), new app.recent.RecentInfoLauncher(), new app.ui.picker.KeyToneListener(),
                    EventBus.getDefault(), getNotificationHelper(), App.roomDb.centralPhoneBookDao(),
                    App.roomDb.getExtensionSourceDao(), app.getContentResolver(), new app.dialer.EmergencyNumberPolicy());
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
                new app.settings.Clock(), App.roomDb.getFetchJobDao()));
    }

    public synchronized ChatData getChatRepository(Activity activity) {
        return openChats.get(activity);
    }

    public synchronized void unregisterOpenChat(Activity activity) {
        openChats.remove(activity);
    }

    public synchronized void onChatOpened(Activity activity, long chatId) {
        chatInfos.put(activity, new ChatInfoContainer(chatId, App.roomDb.getChatDao(), App.roomDb.getChatParticipantDao(),
                new app.settings.Clock(), new ProfileChatFilter(app.profile), app.profile));
    }

    public synchronized ChatInfoContainer getChatInfoRepository(Activity activity) {
        return chatInfos.get(activity);
    }

    public synchronized void onChatClosed(Activity activity) {
        chatInfos.remove(activity);
    }

    public synchronized void onThreadListShown() {
        threadRepository = new ThreadDataSourceProvider(App.roomDb.getThreadDao(), app.gson, new DateFormatter2(),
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
        sendEmailContainer = new EmailSenderHolder(new email.SendEmailUtils());
    }

    public synchronized EmailSenderHolder getSendEmailContainer() {
        return sendEmailContainer;
    }

    public synchronized void releaseSendEmailContainer() {
        sendEmailContainer = null;
    }
}
