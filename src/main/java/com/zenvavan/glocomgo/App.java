package com.zenvavan.glocomgo;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.work.Configuration;

import com.google.gson.Gson;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.roomdb.DbMigrations;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.service.ChatServerDownObserver;
import com.zenvavan.glocomgo.ui.setup.LoginActivity;
import com.zenvavan.glocomgo.workers.AppWorkerFactory;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.Pjsua;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import app.auth.CredentialStore;
import app.chat.Extension;
import app.ui.recent.RecentDataUpdater;
import app.conference.CallManager;
import app.conference.ConferenceManager;
import app.conference.SettingsCache;
import app.groupicon.DebugLogAppender;
import app.groupicon.Logger;
import app.notify.ConnectionStatus;
import app.notify.ObservableFlag;
import presence.ContactPresence;

/**
 * The Application. It opens the database, reads the profile and the navigation layout, and
 * holds the state that every screen and the service share: the connection status, the
 * extension and presence caches, the call and conference managers, the executors, and the
 * container of the app's components ({@link #appContainer}). It also follows which
 * activities are started, so it knows when the app is in front, and puts the biometric lock
 * screen in front when the user has turned that setting on.
 */
public class App extends Application implements Configuration.Provider {

    public static final String TAG = "App";

    /** Preference key of the biometric app lock, written by the settings screen. */
    public static final String PREF_BIOMETRIC_AUTHENTICATION = "BIOMETRIC_AUTHENTICATION";
    /** Preference key of the saved navigation layout. */
    public static final String PREF_NAV_SETTINGS = "NAV_SETTINGS";

    private static final String DATABASE_NAME = "glocomgo.db";
    /** How long a push may keep the service's events running while the app is in the back. */
    private static final long STOP_SERVICES_DELAY_MS = 30_000L;
    private static final long WAKE_LOCK_TIMEOUT_MS = 10 * 60 * 1000L;

    private static App instance;

    /** The Room database; opened in {@link #onCreate()}. */
    public static RoomDb roomDb;

    /** True while at least one activity of the app is started. */
    public static volatile boolean inForeground;

    public Profile profile;
    /** Set by the service itself while it runs, null otherwise. */
    public volatile PwService pwService;
    /** The container of the app's components. */
    public AppContainer appContainer;
    public AppPrefs prefs;
    public NavSettings navSettings;
    public Gson gson;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ConnectionStatus connectionStatus;
    public ConferenceManager confManager;
    public CallManager callsManager;
    public SettingsCache nameCache;
    public CallSettings callSettings;
    public volatile DashboardResponse dashboardResponse;

    /** Extensions of the PBX by extension number, and by account (user) id. */
    public final ConcurrentHashMap<String, Extension> extensionsById = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Extension> extensionsByAccount = new ConcurrentHashMap<>();
    /** Last presence heard of each extension, by extension number. */
    public final ConcurrentHashMap<String, ContactPresence> extensionsPresence = new ConcurrentHashMap<>();

    /** Audio switches of calls (echo cancellation, noise suppression), set by the service. */
    public final ObservableFlag echoCancellation = new ObservableFlag(false);
    public final ObservableFlag noiseSuppression = new ObservableFlag(false);
    /** Whether the SMS service of the server is connected. */
    public final ObservableFlag smsConnection = new ObservableFlag(false);

    public FocusedFragmentObserver focusedFragmentObserver;
    public ChatSyncingObserver chatSyncingObserver;
    public ChatServerDownObserver chatServerDownObserver;

    public Typeface regularTypeface;
    public Typeface boldTypeface;

    /** Set when the navigation layout was edited, so the main screen rebuilds its bars. */
    public boolean isActive;
    /** True once the user passed the biometric lock since the app last came to front. */
    public boolean biometricAuthenticated;

    private AppExecutors executors;
    private DebugLogAppender debugLogAppender;
    private Pjsua pjsua;
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    private int startedActivities;
    private final Runnable stopServicesTask = this::sendStartStopEvent;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        prefs = new AppPrefs(PreferenceManager.getDefaultSharedPreferences(this));
        // Fetched chat messages are read as their text, event or file class (PwConnection and
        // PwRequest parse with this Gson).
        gson = new com.google.gson.GsonBuilder().registerTypeAdapter(com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage.class,
                new com.zenvavan.glocomgo.pw.model.ChatFetchedMessageTypeModelDeserializer()).create();
        executors = new AppExecutors();
        profile = new Profile(this);
        callSettings = new CallSettings(profile);
        debugLogAppender = new DebugLogAppender(this, profile);
        Logger.setAppender(debugLogAppender);

        roomDb = Room.databaseBuilder(this, RoomDb.class, DATABASE_NAME)
                .addMigrations(DbMigrations.MIGRATION_29_30, DbMigrations.MIGRATION_30_31,
                        DbMigrations.MIGRATION_31_32, DbMigrations.MIGRATION_32_33,
                        DbMigrations.MIGRATION_33_34, DbMigrations.MIGRATION_34_35,
                        DbMigrations.MIGRATION_35_36)
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();

        navSettings = readNavSettings();
        connectionStatus = new ConnectionStatus();
        confManager = new ConferenceManager();
        callsManager = new CallManager();
        nameCache = SettingsCache.getInstance(this);
        focusedFragmentObserver = new FocusedFragmentObserver();
        chatSyncingObserver = new ChatSyncingObserver();
        chatServerDownObserver = new ChatServerDownObserver(false);

        regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);

        appContainer = new AppContainer(this);

        executors.chatExecutor().execute(this::loadExtensions);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    // ------------------------------------------------------------------ executors

    public AppExecutors executors() {
        return executors;
    }

    /** Keeps the debug log the developer options screen shows and shares. */
    public DebugLogAppender getDebugLogAppender() {
        return debugLogAppender;
    }

    // ------------------------------------------------------------------ navigation

    private NavSettings readNavSettings() {
        String json = prefs.getString(PREF_NAV_SETTINGS, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                NavSettings saved = gson.fromJson(json, NavSettings.class);
                if (saved != null) {
                    return saved;
                }
            } catch (RuntimeException e) {
                Logger.warn(TAG, "Stored navigation layout unreadable, using the default", e);
            }
        }
        return NavSettings.createDefault();
    }

    /**
     * Reads again what the server may have changed: the navigation layout and the extensions.
     */
    public void reload() {
        navSettings = readNavSettings();
        executors.chatExecutor().execute(this::loadExtensions);
    }

    // ------------------------------------------------------------------ extensions

    private void loadExtensions() {
        List<Extension> all = roomDb.getExtensionDao().getAll();
        if (all != null) {
            cacheExtensions(all);
        }
    }

    /** Replaces the in-memory extension caches with the given list. */
    public void cacheExtensions(List<Extension> extensions) {
        extensionsById.clear();
        extensionsByAccount.clear();
        for (Extension extension : extensions) {
            if (extension == null) {
                continue;
            }
            if (extension.getExtension() != null) {
                extensionsById.put(extension.getExtension(), extension);
            }
            if (extension.getUserId() != null) {
                extensionsByAccount.put(extension.getUserId(), extension);
            }
        }
    }

    /** The extension with this number, or null. */
    public Extension getExtension(String number) {
        return number == null ? null : extensionsById.get(number);
    }

    /** The extension whose account (user) id is given, or null. */
    public Extension getExtensionByAccountId(String accountId) {
        return accountId == null ? null : extensionsByAccount.get(accountId);
    }

    /**
     * The extensions matching a search: the query is looked for in the name and the number,
     * the department (when one is chosen; the "all departments" label is none) must be one of the extension's, {@code fromSms} keeps
     * only extensions with an SMS number and {@code hideOffline} drops those whose presence is
     * not online. {@code sortMode} 1 puts the online ones first; any other value sorts by name.
     */
    public List<Extension> filterExtensions(String query, String department, int sortMode,
                                            boolean fromSms, boolean hideOffline) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        List<Extension> result = new ArrayList<>();
        for (Extension extension : extensionsById.values()) {
            if (extension.getShowInApp() == 0) {
                continue;
            }
            if (!needle.isEmpty()) {
                String name = extension.getName() == null ? "" : extension.getName().toLowerCase(Locale.getDefault());
                String number = extension.getExtension() == null ? "" : extension.getExtension();
                if (!name.contains(needle) && !number.contains(needle)) {
                    continue;
                }
            }
            if (!TextUtils.isEmpty(department) && !department.equals(getString(com.zenvavan.communicatorgo6play.R.string.all_departments))) {
                List<String> departments = extension.getDepartments();
                if (departments == null || !departments.contains(department)) {
                    continue;
                }
            }
            if (fromSms && TextUtils.isEmpty(extension.getSmsDid())) {
                continue;
            }
            if (hideOffline && !isOnline(extension)) {
                continue;
            }
            result.add(extension);
        }
        Comparator<Extension> byName = (a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
        if (sortMode == 1) {
            Collections.sort(result, (a, b) -> {
                int online = Boolean.compare(isOnline(b), isOnline(a));
                return online != 0 ? online : byName.compare(a, b);
            });
        } else {
            Collections.sort(result, byName);
        }
        return result;
    }

    private boolean isOnline(Extension extension) {
        ContactPresence presence = extensionsPresence.get(String.valueOf(extension.getExtension()));
        return presence != null && presence.getOnlineStatus() > 0;
    }

    /** Refreshes the launcher's chat shortcuts from the recent chats. */
    public void loadRecentChats() {
        appContainer.getShortcuts().updateShortcutsAsync(executors.diskIO(),
                roomDb.getExtensionDao(), roomDb.getChatParticipantDao(), roomDb.getGroupChatIconDao(),
                roomDb.getChatDao());
    }

    // ------------------------------------------------------------------ connection

    /** True when the device has a connected network. */
    public boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileDataConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The type of the connected network (ConnectivityManager.TYPE_*), or -1 without one. */
    public int networkType() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The name of the mobile network's kind ("LTE", "HSPA" ...), or the network's type name. */
    public String getNetworkTypeName() {
        NetworkInfo info = activeNetwork();
        if (info == null) {
            return "";
        }
        return TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Chat and SMS pushes are not shown while the connection to the server is up: the same
     * messages come over it and are notified from there.
     */
    public boolean isPushBlocked() {
        return pwService != null && connectionStatus.isPwConnected();
    }

    public void addFocusedFragmentObserver(Observer observer) {
        focusedFragmentObserver.addObserver(observer);
    }

    public void deleteFocusedFragmentObserver(Observer observer) {
        focusedFragmentObserver.deleteObserver(observer);
    }

    public void addChatSyncingObserver(Observer observer) {
        chatSyncingObserver.addObserver(observer);
    }

    public void deleteChatSyncingObserver(Observer observer) {
        chatSyncingObserver.deleteObserver(observer);
    }

    public void addChatServerDownObserver(Observer observer) {
        chatServerDownObserver.addObserver(observer);
    }

    public void deleteChatServerDownObserver(Observer observer) {
        chatServerDownObserver.deleteObserver(observer);
    }

    /**
     * Asks the service to stop the server's events when the app is in the back with no call
     * (the service checks both), so the server pushes instead.
     */
    public void sendStartStopEvent() {
        EventBus.getDefault().post(new PwEvents.StartStopPwEvents(false));
    }

    /**
     * Called after work that started the service from the back (a push, a reply from a
     * notification): a while later the events are stopped again unless the app came to front.
     */
    public void scheduleStopServices() {
        handler.removeCallbacks(stopServicesTask);
        handler.postDelayed(stopServicesTask, STOP_SERVICES_DELAY_MS);
    }

    // ------------------------------------------------------------------ SIP

    public void startPjsip() {
        if (pjsua == null) {
            pjsua = new Pjsua();
        }
    }

    public void shutdownPjsip() {
        Pjsua current = pjsua;
        pjsua = null;
        if (current != null) {
            executors.diskIO().execute(() -> current.destroy2(0));
        }
    }

    public Pjsua getPjsua() {
        return pjsua;
    }

    /** Keeps the CPU and the Wi-Fi awake during a call. */
    public synchronized void acquireWakeLocks() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "communicatorgo6play:call");
            wakeLock.setReferenceCounted(false);
        }
        if (wifiLock == null) {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "communicatorgo6play:call");
                wifiLock.setReferenceCounted(false);
            }
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
        }
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    public synchronized void releaseLocks() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    // ------------------------------------------------------------------ device

    public String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's Android id, which the usage report sends as the device hash. */
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean hasTelephony() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public boolean deviceHasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    // ------------------------------------------------------------------ log out

    /**
     * Logs the user out: stops the service, forgets the session and everything that came from
     * the server (database, caches, notifications), then opens the login screen, which shows
     * what {@code errorCode} means (0 for a plain log out). The given activity, if any, is
     * finished.
     */
    public void logOutAsync(Activity activity, int errorCode) {
        Logger.info(TAG, "logOutAsync errorCode=" + errorCode);
        profile.setLoggingOut(true);
        executors.chatExecutor().execute(() -> {
            if (pwService != null) {
                stopService(new Intent(this, PwService.class));
            }
            shutdownPjsip();
            profile.reset().setLoggedOut(true).save();
            profile.setLoggingOut(false);
            prefs.edit().putBoolean(PREF_BIOMETRIC_AUTHENTICATION, false).apply();
            roomDb.clearAllTables();
            extensionsById.clear();
            extensionsByAccount.clear();
            extensionsPresence.clear();
            confManager.clearConferences();
            dashboardResponse = null;
            biometricAuthenticated = false;
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }
            executors.mainThread().execute(() -> {
                startActivity(LoginActivity.Companion.createLoginIntent(this, errorCode));
                if (activity != null) {
                    activity.finish();
                }
            });
        });
    }

    // ------------------------------------------------------------------ foreground and lock

    private boolean isBiometricLockOn() {
        return prefs.getBoolean(PREF_BIOMETRIC_AUTHENTICATION, false) && !profile.isLoggedOut();
    }

    /**
     * Counts the started activities. Coming to front stops a pending stop of the service's
     * events and, with the biometric lock on and not yet passed, puts the lock screen in front;
     * going to the back forgets the pass and lets the service stop its events.
     */
    private final class ForegroundTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (startedActivities == 1) {
                inForeground = true;
                handler.removeCallbacks(stopServicesTask);
            }
            if (!(activity instanceof BiometricAuthenticationActivity) && !biometricAuthenticated
                    && isBiometricLockOn()) {
                activity.startActivity(new Intent(activity, BiometricAuthenticationActivity.class));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            if (startedActivities == 0 && !activity.isChangingConfigurations()) {
                inForeground = false;
                biometricAuthenticated = false;
                sendStartStopEvent();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * WorkManager builds the app's workers through {@link AppWorkerFactory}, which hands the
     * central phone book sync its dao, API client and helper.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        AppComponents phoneBook = appContainer.getCentralPhoneBookContainer();
        return new Configuration.Builder()
                .setWorkerFactory(new AppWorkerFactory(roomDb.getCentralPhoneBookDao(), phoneBook.getApiClient(),
                        CredentialStore.INSTANCE, profile, new RecentDataUpdater(), roomDb.getRecentCallDao(),
                        phoneBook.getCentralPhoneBookHelper()))
                .build();
    }
}
