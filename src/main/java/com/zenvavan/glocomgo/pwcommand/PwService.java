package com.zenvavan.glocomgo.pwcommand;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.q0_2;

import app.calllog.ChartData;
import app.chat.Extension;
import app.chat.RecentCall;
import app.conference.AudioController;
import app.conference.PjsuaAccountManager;
import app.conference.PwCommand;
import app.conference.VolumeObserver;
import app.groupicon.GroupChatIconUtils;
import app.groupicon.Logger;
import app.groupicon.PhoneNumberUtils;
import app.media2.CallbackResponse;
import app.meeting.Settings2;
import app.renlevia.ConnectorWebSocketClient;

import audio.AudioRouter;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.ExtensionsResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.pw.model.SysFeaturesResponse;
import com.zenvavan.glocomgo.pw.model.SysInfo;
import com.zenvavan.glocomgo.pw.model.VoicemailResponse;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mm.w_2;
import nav.NavItem;
import org.pjsip.Account;
import org.pjsip.Credentials;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;
import ul.EventBus;

public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {
    public static final String TAG = "PwService";
    private int startId;
    private PwConnection apiClient;
    private Pjsua pjsua;
    private SysInfo sysInfo;
    private SysFeaturesResponse sysFeatures;
    private final q0_2 lifecycleRegistry = new q0_2(this);
    private Executor executor;
    private TelephonyManager telephonyManager;
    private PhoneCallStateListener phoneStateListener;
    private ConnectivityManager connectivityManager;
    private ConnectivityChangeReceiver connectivityReceiver;
    private AudioRouter callNotifier;
    private Timer callStatsTimer;
    private boolean stopRequested;
    boolean started;
    Handler handler;
    BroadcastReceiver receiver;
    SharedPreferences preferences;
    /**
     * Starts as the profile's mode, and each add*Account method overwrites it with the mode
     * actually used. A NORMAL profile whose SRV lookup returns nothing ends up as NORMAL_SKIP_SRV.
     */
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    private boolean accountAdded;
    private boolean mediaPaused;

    private final IBinder binder = new LocalBinder();

    int activeCallId = -1;
    EventBus eventBus = EventBus.getDefault();

    private boolean destroyed = false;
    private Executor workerExecutor = Executors.newFixedThreadPool(2);
    private boolean chatFetchInProgress = false;
    private boolean chatModifiedFetchInProgress = false;

    /**
     * Repeating task that deletes old chat messages, then schedules either a keep-alive or a
     * refresh depending on the profile's periodic-refresh setting. It keeps running only while it
     * re-posts itself below.
     */
    Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            ChatSyncManager.getInstance().deleteOldMessages();

            if(App.getInstance().profile.isPeriodicRefreshEnabled()) {
                scheduleKeepAlive();
            } else {
                scheduleRefresh();
            }

            // Reschedule the periodic task
            if (handler != null) {
                // Re-posts itself every 60000 ms (one minute). Once handler is null the current
                // run finishes and no further run is scheduled.
                handler.postDelayed(periodicTask, 60000);
            }
        }
    };


    private PjsuaAccountManager accountStore;
    private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();

    private int activeCallId2 = -1;
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private int accountId = -1;
    private int activeCallId3 = -1;
    private int activeCallId4 = -1;
    private Map<String, ChartData> avatarCache = new HashMap<>();
    private static String ANSWER_AFTER_HEADER = "answer-after=0";
    private int retryCount = 0;
    private int recorderId = -1;
    private int activeCallId5 = -1;
    private static String GLOCOM_ID_HEADER = "x-glocom-id";
    private List<CodecPriorityActivity.CodecInfo> audioCodecs = null;
    private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;

    public int callMode;

    private AudioController audioManager = new AudioController(App.getInstance().getApplicationContext(),
            App.getInstance().profile);
    private ConnectionStateListener modeListener = new ConnectionStateListener();
    private VolumeObserver volumeObserver;
    private int lastNetworkType = -1;
    private ConnectedStateListener connectedStateListener = new ConnectedStateListener();

    /**
     * A realm of "*" lets these digest credentials answer a challenge from any realm.
     */
    private Credentials createCredentials() {
        Credentials credentials = new Credentials();
        credentials.setUsername(App.getInstance().profile.getUsername());
        credentials.setData(App.getInstance().profile.getPassword());
        credentials.setRealm("*");
        credentials.setScheme("digest");
        return credentials;
    }

    public interface CallStateListener {
        void onCallInfo(CallInfo callInfo);
    }

    private void enableEchoCancel() {
        if (App.getInstance().echoCancellation != null) {
            App.getInstance().echoCancellation.setEnabled(true);
        }
    }

    private void disableEchoCancel() {
        if (App.getInstance().echoCancellation != null) {
            App.getInstance().echoCancellation.setEnabled(false);
        }
    }

    private void enableNoiseSuppression() {
        if (App.getInstance().noiseSuppression != null) {
            App.getInstance().noiseSuppression.setEnabled(true);
        }
    }

    /**
     * Sends a callback request using the profile's display name as the originating number. Only
     * failures are posted to the event bus; success posts nothing.
     */
    private void startCallback(String number) {
        Logger.info(TAG, "Analytics: call_callback_init");
        App.getInstance().notificationManager.getAnalytics().logCallbackInit();

        PwCommand call = new PwCommand("call");
        call.getAction().addProperty("action", "call");
        call.getAction().addProperty("actionid", "ACTION_CALLBACK");
        call.setActionId("ACTION_CALLBACK");

        String fromNumber = App.getInstance().profile.getDisplayName();
        // Formatting is off unless AUTO_NUMBER_FORMATTING was set, so by default the display name
        // is sent as stored.
        if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false)) {
            fromNumber = PhoneNumberUtils.formatNumber(fromNumber,
                    App.getInstance().profile.getCountryCode(),
                    App.getInstance().profile.getRegionCode());
        }

        call.getAction().addProperty("from_number", fromNumber);
        call.getAction().addProperty("number", number);

        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new JsonApiRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                String tag = TAG;
                Logger.info(tag, "ACTION_CALLBACK call.enqueue onCompleted: " + response);
                if (!response.isSuccess()) {
                    postCallResult(response.getMessage(), response.getErrorCode());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String tag = TAG;
                Logger.info(tag, "ACTION_CALLBACK call.enqueue onError " + throwable);
                // Transport errors carry no server code, so -1 is posted.
                postCallResult(throwable.getMessage(), -1);
            }
        });
    }

    /**
     * Always posts a result whose first flag is false; callers use it only for failures.
     */
    private void postCallResult(String message, int errorCode) {
        CallbackResponse callback = new CallbackResponse(false, message, errorCode);
        eventBus.post(callback);
    }

    /**
     * The number argument is only logged. Stored account ids and pjsua account index 0 are cleared
     * first, so repeated calls do not stack registrations. Codec priorities are applied after the
     * new accounts exist.
     */
    private void addAccount(String number) throws PjSipException {
        Logger.info(TAG, "addAccount from=" + number);
        accountStore.deleteAllAccountsSync();
        if (pjsua.accountGetCount() != 0) {
            pjsua.accountDelete(0);
        }
        Logger.info(TAG, "All accounts deleted");
        ConnectionMode connectionMode = App.getInstance().profile.getConnectionMode();
        switch (connectionMode) {
            case LEGACY:
                addLegacyAccount();
                break;
            case NORMAL:
                addNormalAccount();
                break;
            case NORMAL_SKIP_SRV:
                addNormalSkipSrvAccount();
                break;
        }
        updateCodecPriorities();
    }

    /**
     * Returns the trimmed text between the first and second colon on the first line containing
     * headerKey, or "" if none does. The match is case-sensitive and may hit the value part of a
     * line. For example, "x-glocom-id: a:b" gives "a".
     */
    private String findHeaderValue(String sipHeader, String headerKey) {
        String[] lines = sipHeader.split("\n");

        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains(headerKey)) {
                return lines[i].split(":")[1].trim();
            }
        }

        return "";
    }

    /**
     * Two passes. Calls without an avatar get type, avatar and emails from the matching extension.
     * Then every call refreshes its emails. Emails are stored as a JSON array with one entry, and
     * calls with no matching extension are left as they are.
     */
    private void refreshRecentCallAvatars() {
        List<RecentCall> itemsToUpdate = App.roomDb
                .getRecentCallDao().getCallsWithoutAvatar();

        String tag = TAG;
        Logger.info(tag, "Updating recent calls without avatar after extensions are loaded" + itemsToUpdate);

        for (RecentCall rc: itemsToUpdate) {
            Extension extension = App.getInstance().extensionsById.get(rc.getRemoteNumber());
            if (extension != null) {
                rc.setType(0);
                rc.setAvatar(extension.getAvatar());
                List<String> emailsList = new ArrayList<>();
                emailsList.add(extension.getEmail());
                rc.setEmails(App.getInstance().gson.toJson(emailsList));
                App.roomDb.getRecentCallDao().update(rc);
            }
        }

        itemsToUpdate = App.roomDb.getRecentCallDao().getAllCalls();
        for (RecentCall rc: itemsToUpdate) {
            Extension extension = App.getInstance().extensionsById.get(rc.getRemoteNumber());
            if (extension != null) {
                List<String> emailsList = new ArrayList<>();
                emailsList.add(extension.getEmail());
                rc.setEmails(App.getInstance().gson.toJson(emailsList));
                App.roomDb.getRecentCallDao().update(rc);
            }
        }
    }

    /**
     * Registrar and proxy are the same value, and the account id is not recorded in accountStore.
     */
    private void addLegacyAccount() throws PjSipException {
        settings = ConnectionMode.LEGACY;
        Logger.info(TAG, "Add account legacy");
        Account account = createAccount(App.getInstance().profile.buildAccountId(true),
                App.getInstance().profile.buildRegistrar(true),
                App.getInstance().profile.buildRegistrar(true));
        int accountId = pjsua.addAccount(account, true);
        Logger.info(TAG, "Add account legacy: accountInfo=" + pjsua.accountGetInfo(accountId));
    }

    /**
     * Builds the standard SRV service name, always over TCP. With TLS and domain example.com the
     * query is _sips._tcp.example.com; without TLS it is _sip._tcp.example.com.
     */
    private List<w_2> lookupSrvRecords(boolean transportIsTls, String domain) {
        String transportId = "_sip";
        if (transportIsTls) {
            transportId = "_sips";
        }
        List<w_2> records = App.getInstance().notificationManager.getDnsResolver()
                .lookup(transportId, "_tcp", domain, im.a_2.f);
        return records;
    }

    /**
     * Registers one pjsua account per SRV record and stores each id so addAccount can delete them
     * all later. No records falls back to the skip-SRV account.
     */
    private void addNormalAccount() throws PjSipException {
        settings = ConnectionMode.NORMAL;
        Logger.info(TAG, "Add account normal");
        boolean isSecure = App.getInstance().profile.isSecure();
        List<w_2> records = lookupSrvRecords(isSecure, App.getInstance().profile.getSrvDomain());
        Logger.info(TAG, "Add account normal: List of srv records " + records);
        if (records.isEmpty()) {
            addNormalSkipSrvAccount();
            return;
        }
        for (w_2 record : records) {
            Logger.info(TAG, "Add account normal: Creating account for record " + record);
            String accountId = App.getInstance().profile.buildAccountIdForRecord(
                    record.A, record.B.toString(), isSecure);

            // The registrar uses the profile's domain, while the account id and proxy use
            // record.B.
            String registrar;
            registrar = App.getInstance().profile.buildRegistrarForRecord(
                    record.A, App.getInstance().profile.getDomain(), isSecure);

            String proxy;
            proxy = App.getInstance().profile.buildRegistrarForRecord(
                    record.A, record.B.toString(), isSecure);

            Account account = createAccount(accountId, registrar, proxy);

            int acc = pjsua.addAccount(account, true);
            accountStore.addAccountIdSync(acc);

            Logger.info(TAG, "Add account normal: Added account " + pjsua.accountGetInfo(acc));
        }
    }

    /**
     * The notify flag is passed through to the response handler. Failed or unsuccessful responses
     * are only logged.
     */
    private void fetchVoicemailList(boolean notify) {
        Logger.info(TAG, "getVoicemailList");
        PwCommand cmd = new PwCommand("cmd_vm_list");

        apiClient.createTypedRequest(cmd, VoicemailResponse.class).sendRequest(new JsonApiRequest.Callback<VoicemailResponse>() {
            @Override
            public void onResult(VoicemailResponse response) {
                String tag = TAG;
                Logger.info(tag, "JSON_FIELD_VOICEMAIL_LIST call.enqueue onCompleted: " + response);
                if (response.isSuccess()) {
                    handleVoicemailResponse(response, notify);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String tag = TAG;
                Logger.info(tag, "JSON_FIELD_VOICEMAIL_LIST call.enqueue onError " + throwable);
            }
        });
    }

    /**
     * Applies a server extensions list. A checksum result of 1 skips all parsing. Either list may
     * be absent, but processing stops only when both are null. A logout, for a changed own
     * extension or an archived own account, stops processing before the lookup map, departments
     * and background updates are written.
     */
    private void processExtensionsResponse(ExtensionsResponse extensionsResponse) {
        List<Extension> extensionsForWidget = App.roomDb.getExtensionDao().getAll();

        // Result 1 means the server reported the list as unchanged, so nothing below is read.
        if (extensionsResponse.getChecksumResult() == 1) {
            Logger.debug(TAG, "processExtensionsResponse: Checksum result success. Skipping parsing.");
            return;
        }
        String checksum = extensionsResponse.getChecksum();
        // The checksum is saved before the lists are checked. A null or empty checksum leaves the
        // previously stored one in place.
        if (checksum != null && !checksum.equals("")) {
            if (App.getInstance().profile != null) {
                App.getInstance().profile.setExtensionsChecksum(checksum).apply();
            }
        }

        List<Extension> extensions = extensionsResponse.getExtensions();
        List<Extension> archived = extensionsResponse.getArchived();

        if (extensions == null && archived == null) {
            String tag = TAG;
            Logger.info(tag, "processExtensionsResponse: Extensions and archived extensions list is null");
            return;
        }
        String tag = TAG;
        Logger.info(tag, "processExtensionsResponse, extensions count: " + extensions.size());
        Set<String> groupSet = new HashSet<>();
        groupSet.add("All");
        Iterator<Extension> iterator = extensions.iterator();
        String nonNullUserid = App.getInstance().profile.getMyAccountId();
        while(iterator.hasNext()) {
            Extension ext = iterator.next();
            // Relies on Extension equality to carry the widget selection over from the stored
            // extensions.
            if (extensionsForWidget.contains(ext)) {
                ext.setWidgetSelected(true);
            }
            // The own user is skipped here; their avatar is compared separately below. For others,
            // a changed avatar removes them from session group icons.
            if (! ext.getUserId().equals(nonNullUserid)) {
                if (App.getInstance().nameCache.isChanged(ext.getExtension(), ext.getAvatar())) {
                    GroupChatIconUtils.INSTANCE.removeParticipant(
                            App.roomDb.getSessionDao(), ext.getUserId());
                }
            }

            // Stored after the isChanged check, so the next response is compared against this one.
            App.getInstance().nameCache.put(ext.getExtension(), ext.getAvatar());

            // Every extension ends up with at least one department, so each lands in some group.
            if (ext.getDepartments().isEmpty())
            {
                ext.getDepartments().add("Uncategorized");
            }
            for (String group : ext.getDepartments()) {
                // Null or blank department names never become groups. "All" is always present
                // because it was added first.
                if (group != null && !group.trim().isEmpty() && !groupSet.contains(group)) {
                    groupSet.add(group);
                }
            }

            if (ext.getUserId().equals(App.getInstance().profile.getMyAccountId())) {
                // The own user id reporting a different extension number logs out and abandons the
                // rest of this response.
                if (!App.getInstance().profile.getMyExtension().equals(ext.getExtension())) {
                    App.getInstance().logOutAsync(null, 0);
                    return;
                }
                String avatarFile = ext.getAvatar();
                String myname = ext.getName();
                String userId = ext.getUserId();
                App.getInstance().profile.setMyName(myname).setMyUserId(userId)
                        .setMyDepartments(ext.getDepartmentsText()).apply();
                // An empty avatar keeps the stored one. A different non-empty one also clears the
                // own user from session group icons.
                if (!TextUtils.isEmpty(avatarFile)) {
                    if (!App.getInstance().profile.getMyAvatar().equals(avatarFile)) {
                        GroupChatIconUtils.INSTANCE.removeParticipant(App.roomDb
                        .getSessionDao(), ext.getUserId());
                    }
                    App.getInstance().profile.setMyAvatar(avatarFile).apply();
                }
                tag = TAG;
                Logger.info(tag,"my name: " + myname);
                Logger.info(tag,"my avatar: " + avatarFile);
                Logger.info(tag,"my userId: " + userId);
            }
        }

        // Rebuilt from active extensions only. Archived extensions are never put in this map.
        App.getInstance().extensionsById.clear();
        String groupFilter = App.getInstance().profile.getGroupFilter();
        // The filter is split on ", ", so "Sales, Support" gives ["Sales", "Support"]. An
        // extension is pinned if any of its departments matches one exactly.
        String[] filterGroups = groupFilter.split(", ");

        for (Extension ext : extensions) {
            List<String> extensionDepartments = ext.getDepartments();
            for (String group : filterGroups) {
                if (extensionDepartments.contains(group)) {
                    ext.setPinned(true);
                    break;
                }
            }
            App.getInstance().extensionsById.put(ext.getExtension(), ext);
        }

        if (archived != null) {
            for (Extension ext : archived) {
                ext.setArchived(true);
                if (App.getInstance().profile.getMyAccountId() != null) {
                    // Only checked when an own account id is known. Finding it among archived
                    // extensions logs out.
                    if (ext.getUserId().equals(App.getInstance().profile.getMyAccountId())) {
                        App.getInstance().logOutAsync(null, 0);
                        return;
                    }
                }
            }
        }

        // Readers must use this exact preference key.
        preferences.edit().putStringSet("deparments", groupSet).apply();
        // Both tasks run on a two-thread pool, so they may run at the same time and off the
        // calling thread.
        workerExecutor.execute(() -> updateContactsAndCodecs(extensions, archived));
        workerExecutor.execute(PwService.this::refreshRecentCallAvatars);
    }

    /**
     * The account id and registrar use the false variant, and the proxy uses the true variant.
     */
    private void addNormalSkipSrvAccount() throws PjSipException {
        settings = ConnectionMode.NORMAL_SKIP_SRV;
        Logger.info(TAG, "Add account normal skip srv");
        Account account = createAccount(App.getInstance().profile.buildAccountId(false),
                App.getInstance().profile.buildRegistrar(false),
                App.getInstance().profile.buildRegistrar(true));
        int acc = pjsua.addAccount(account, true);
        Logger.info(TAG, "Add account normal skip srv: accountInfo=" + pjsua.accountGetInfo(acc));
    }

    /**
     * Looks in the primary items first and then the secondary items, removing at most one entry.
     * Settings are saved and the event posted only when something was removed.
     */
    private void removeMeetingNavItem() {
        NavItem instance = findMeetingNavItem(App.getInstance().navSettings.getBottomItems());
        if (instance != null) {
            App.getInstance().navSettings.getBottomItems().remove(instance);
            String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
            App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
            EventBus.getDefault().post(new PwEvents.MeetingEnabled());
        } else {
            instance = findMeetingNavItem(App.getInstance().navSettings.getSideItems());
            if (instance != null) {
                App.getInstance().navSettings.getSideItems().remove(instance);
                String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
                App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
                EventBus.getDefault().post(new PwEvents.MeetingEnabled());
            }
        }
    }

    private void handleCalls(List<Call> calls) {
        for (Call call: calls) {
            sendCallRecordingStateUpdate(call);
        }
    }

    /**
     * Does nothing if the item already exists in either list.
     */
    private void addMeetingNavItem() {
        NavItem item = findMeetingNavItem(App.getInstance().navSettings.getBottomItems());
        if (item != null) {
            return;
        } else {
            item = findMeetingNavItem(App.getInstance().navSettings.getSideItems());
            if (item != null) {
                return;
            } else {
                item = new NavItem(11, "ic_meeting");
                // The primary bar takes the item only while it holds fewer than 5 items; otherwise
                // it goes to the secondary list.
                if (App.getInstance().navSettings.getBottomItems().size() < 5) {
                    App.getInstance().navSettings.getBottomItems().add(item);
                } else {
                    App.getInstance().navSettings.getSideItems().add(item);
                }
            }
        }
        String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
        App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
        EventBus.getDefault().post(new PwEvents.MeetingEnabled());
    }

    /**
     * Both levels default to 1.0. Each is applied in its own try so a mic failure does not skip
     * the speaker.
     */
    private void applyAudioLevels() {
        float micLevel = App.getInstance().prefs.getFloat("MIC_LEVEL", 1.0f);
        float speakerLevel = App.getInstance().prefs.getFloat("SPEAKER_LEVEL", 1.0f);

        try {
            adjustMicLevel(micLevel);
        } catch (PjSipException e) {
            Logger.error(TAG, "Unable to adjust mic level " + e.getMessage());
            e.printStackTrace();
        }

        try {
            adjustSpeakerLevel(speakerLevel);
        } catch (PjSipException e) {
            Logger.error(TAG, "Unable to adjust speaker level " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Dynamic conferences (flag 1) get the localized name and are added or updated by uid. Static
     * ones are matched by number and only update an existing cache entry, never add one.
     */
    private void processConferences(CopyOnWriteArrayList<Conference> conferences) {
        for (Conference conference: conferences) {
            if (conference.getDynamicConf() == 1) {
                String tag = TAG;
                Logger.info(tag, "dynamic conf: " + conference);
                conference.setName(getString(com.zenvavan.communicatorgo6play.R.string.dynamic_conference));
                Conference cached = App.getInstance().confManager.findConference(conference.getUid());
                if (cached == null) {
                    App.getInstance().confManager.addConference(conference);
                } else {
                    cached.setParticipants(conference.getParticipants());
                }
            } else {
                Conference cached = App.getInstance().confManager.findByNumber(conference.getNumber());
                String tag = TAG;
                Logger.info(tag, "static conf: " + cached);
                if (cached != null) {
                    cached.setUid(conference.getUid());
                    cached.setParticipants(conference.getParticipants());
                }
            }
        }
    }

    private void removeSmsNavItem() {
        NavItem instance = findSmsNavItem(App.getInstance().navSettings.getBottomItems());
        if (instance != null) {
            App.getInstance().navSettings.getBottomItems().remove(instance);
            String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
            App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
            EventBus.getDefault().post(new PwEvents.SmsEnabled());
        } else {
            instance = findSmsNavItem(App.getInstance().navSettings.getSideItems());
            if (instance != null) {
                App.getInstance().navSettings.getSideItems().remove(instance);
                String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
                App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
                EventBus.getDefault().post(new PwEvents.SmsEnabled());
            }
        }
    }

    public class LocalBinder extends Binder {
        public PwService getService() {
            return PwService.this;
        }
    }

    private class ConnectionStateListener implements AudioRouter.RouteListener {
        @Override
        public void onModeChanged(boolean inCall, boolean callOnHold) {
            // Being on hold keeps the headset route, the same as an active call.
            if (inCall || callOnHold) {
                audioManager.routeToHeadset();
            } else {
                audioManager.routeToDefault();
                try {
                    int activeCalls = countConfirmedCalls();
                    audioManager.setActiveCallCount(activeCalls);
                } catch (PjSipException e) { audioManager.setActiveCallCount(0); }
            }
        }
    }

    class ConnectedStateListener implements ConnectorWebSocketClient.ConnectionStateListener {

        /**
         * With no settings, or no meeting flag, the meeting is marked not hidden and its nav item
         * removed. The nav item is added only when getMeetingActive() is false. The SMS-hidden
         * flag is updated only when the meeting flag is present.
         */
        private void applyStoredConfig() {
            Settings2 settings = App.getInstance().notificationManager
                    .getSettingsHolder().getSettings();

            if (settings != null) {
                if (settings.getMeetingActive() == null) {
                    App.getInstance().profile.setMeetingHidden(false);
                    removeMeetingNavItem();
                } else {
                    App.getInstance().profile.setMeetingHidden(!settings.getMeetingActive());
                    App.getInstance().profile.setSmsHidden(settings.getSmsHidden());
                    if (settings.getMeetingActive()) {
                        removeMeetingNavItem();
                    } else {
                        addMeetingNavItem();
                    }
                }
            } else {
                App.getInstance().profile.setMeetingHidden(false);
                removeMeetingNavItem();
            }
        }

        @Override
        public void onStateChanged(ConnectorWebSocketClient.ConnectionState state) {
            if (state.equals(ConnectorWebSocketClient.ConnectionState.CONNECTED)) {
                // Runs on a new single-thread executor for each CONNECTED event, off the
                // listener's calling thread.
                Executors.newSingleThreadExecutor().execute(this::applyStoredConfig);
            }
        }
    }
}
