package com.zenvavan.glocomgo.pwcommand;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.q0_2;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import app.chat.action.BrandingInfoFetcher;
import app.conference.PwCommand;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.CallHistoryResponse;
import com.zenvavan.glocomgo.pw.model.CallsResponse;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.EnhancedServicesResponse;
import com.zenvavan.glocomgo.pw.model.ExtensionsResponse;
import com.zenvavan.glocomgo.pw.model.MeetmeList;
import com.zenvavan.glocomgo.pw.model.MobilePhonesResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.SmsResponse;
import com.zenvavan.glocomgo.pw.model.SysFeaturesResponse;
import com.zenvavan.glocomgo.pw.model.SysInfo;
import com.zenvavan.glocomgo.pw.model.VoicemailResponse;
import com.zenvavan.glocomgo.workers.CentralPhoneBookContactsFetchWorker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.settings.CallerIdEntry;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import navigation.NavItem;
import org.greenrobot.eventbus.EventBus;
import org.pjsip.PjsuaListener;
import app.conference.PjsuaAccountManager;
import app.groupicon.Logger;

/**
 * Background service that owns the PW connection, applies the server's init responses to the
 * profile and navigation layout, and listens for SIP and connectivity events.
 */
public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener,
                                                  PjsuaListener, LifecycleOwner {

    public static final String TAG;

    private final q0_2 lifecycleRegistry = new q0_2(this);
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    private final IBinder binder = new LocalBinder();
    private SysInfo sysInfo;
    private SysFeaturesResponse sysFeatures;
    boolean started;
    Handler handler;
    BroadcastReceiver receiver;
    SharedPreferences preferences;
    private PwConnection apiClient;
    private PjsuaAccountManager accountStore;
    private ConnectivityChangeReceiver connectivityReceiver;
    private TelephonyManager telephonyManager;
    private PhoneCallStateListener phoneStateListener;
    private boolean mediaPaused;
    private int startId;
    private boolean stopRequested;
    private Executor executor;

    int activeCallId = -1;
    EventBus eventBus = EventBus.getDefault();
    /**
     * Two threads are shared by extension and voicemail parsing and by avatar cleanup.
     */
    private Executor workerExecutor = Executors.newFixedThreadPool(2);
    private boolean chatFetchInProgress = false;
    private boolean chatModifiedFetchInProgress = false;
    private static String ANSWER_AFTER_HEADER;
    private int activeCallId4 = -1;
    private int activeCallId5 = -1;
    private int lastNetworkType = -1;

    /**
     * Handles the init batch in list order and dispatches each response by its "action" field.
     * Entries without "action", and unknown actions, are skipped. The steps after the loop always
     * run, even for an empty list.
     */
    private void handleInitResponses(List<JsonObject> responses) {
        final Gson gson = App.getInstance().gson;
        for (final JsonObject response : responses) {
            if (!response.has("action")) {
                continue;
            }

            final String action = response.get("action").getAsString();
            switch (action) {
                case "cmd_get_dashboard_data":
                    Logger.debug(TAG, "ACTION_DASHBOARD: " + response);
                    final DashboardResponse dashboardResponse = gson.fromJson(response, DashboardResponse.class);
                    App.getInstance().dashboardResponse = dashboardResponse;
                    eventBus.post(new PwEvents.DashboardDataFetched().withData(App.getInstance().dashboardResponse));
                    break;
                case "cmd_meetme_list":
                    final MeetmeList meetmeList = gson.fromJson(response, MeetmeList.class);
                    App.getInstance().confManager.setMeetmeList(meetmeList.getList());
                    break;
                case "cmd_sys_features":
                    sysFeatures = gson.fromJson(response, SysFeaturesResponse.class);
                    // Each flag is true only if the exact feature string is present, so every
                    // sys_features response overwrites all four flags.
                    final boolean allowE164 = sysFeatures.getFeatures().contains("MN_ALLOW_E164");
                    final boolean deviceSwitchEnabled = sysFeatures.getFeatures().contains("GLOCOM_DEVICE_SWITCH");
                    final boolean callHistorySync = sysFeatures.getFeatures().contains("PWP_CALL_HISTORY_SYNC");
                    final boolean mmsEnabled = sysFeatures.getFeatures().contains("PWP_MMS");
                    App.getInstance().profile
                            .setAllowE164(allowE164)
                            .setDeviceSwitchEnabled(deviceSwitchEnabled)
                            .setCallHistorySync(callHistorySync)
                            .setMmsEnabled(mmsEnabled)
                            .save();
                    break;
                case "cmd_pbxware_config":
                    final PbxwareConfig pbxwareConfig = gson.fromJson(response, PbxwareConfig.class);
                    pbxwareConfig.loadSettings();
                    PbxwareConfig.getInstance(App.getInstance()).setAdditionalConfig(pbxwareConfig.getAdditionalConfig());
                    String sipServer = pbxwareConfig.getValue("glocom_sip_proxy");
                    final String srv_domain = pbxwareConfig.getSipConfig() != null
                            ? pbxwareConfig.getSipConfig().getSrvDomain() : null;
                    // SRV is used only when a domain is given and the account resolver reports it
                    // as known or local.
                    final boolean isSrv = !TextUtils.isEmpty(srv_domain) && (App.getInstance().notificationManager.getAccountResolver().isKnownDomain(srv_domain) || App.getInstance().notificationManager.getAccountResolver().isLocalDomain(srv_domain));
                    final ConnectionMode connectionMode = ConnectionMode.FACTORY.create(TextUtils.isEmpty(srv_domain), isSrv);
                    PbxwareConfig.SipConfig sipConfig = pbxwareConfig.getSipConfig();
                    boolean retryRegister = false;
                    // Without a sip config, the port comes from "sip_port" and a missing or
                    // unparsable value keeps 5060. With a sip config, the server and TCP/TLS ports
                    // come from it and the SIP port stays 5060.
                    int sipPort = 5060;
                    int tcpPort = -1, tlsPort = -1;
                    if (sipConfig == null) {
                        final String sipPortStr = pbxwareConfig.getValue("sip_port");
                        if (sipPortStr != "") {
                            try {
                                sipPort = Integer.parseInt(sipPortStr);
                            } catch (NumberFormatException ex) {
                                Logger.warn(TAG, "handleInitResponses: failed to parse SIP port:" + sipPortStr);
                            }
                        }
                    } else {
                        sipServer = sipConfig.getServer();
                        tcpPort = sipConfig.getTcpPort();
                        tlsPort = sipConfig.getTlsPort();
                    }

                    // The stored port is compared against the offset port, but the plain port is saved
                    int expectedSipPort = sipPort;
                    // With the offset on, a server port of 5060 is expected in the profile as
                    // 5061.
                    if (App.getInstance().profile.isSipPortOffsetEnabled()) {
                        expectedSipPort = sipPort + 1;
                    }

                    // Any difference in SIP, TCP or TLS port, or in connection mode, marks the
                    // account for re-registration.
                    if (App.getInstance().profile.getSipPort() != expectedSipPort
                            || App.getInstance().profile.getTcpPort() != tcpPort
                            || App.getInstance().profile.getTlsPort() != tlsPort
                            || App.getInstance().profile.getConnectionMode() != connectionMode) {
                        Logger.debug(TAG, "CUSTOM SIP PORT, retry register: " + App.getInstance().profile.getSipPort() + " == " + sipPort + "     " +
                                App.getInstance().profile.getTcpPort() + " == " + tcpPort + "     " + App.getInstance().profile.getTlsPort() + " == " + tlsPort +
                                "sip connection type = " + connectionMode
                        );
                        retryRegister = true;
                    }
                    String musicOnHold = pbxwareConfig.getValue("cmd_music_on_hold");
                    String voicemail = pbxwareConfig.getValue("cmd_voicemail");
                    String vmTransfer = pbxwareConfig.getValue("cmd_vm_transfer");
                    String monitoring = pbxwareConfig.getValue("cmd_monitoring");
                    String cidlist = pbxwareConfig.getValue("cmd_cidlist");
                    // The value is split on commas without trimming, so only an entry exactly
                    // equal to "9" marks chat as disabled. An entry like " 9" does not match.
                    String[] disableChat = pbxwareConfig.getValue("glocom_disable_chat").split(",");
                    boolean chatDisabled = false;
                    for (String disabledCodec : disableChat) {
                        if(disabledCodec.equals("9")) {
                            chatDisabled = true;
                        }
                    }
                    // At most one item is removed per response, the primary list first, then the
                    // secondary. NAV_SETTINGS is rewritten and the event posted only when
                    // something was removed.
                    if(chatDisabled) {
                        NavItem codec = findAudioCodecConfig(App.getInstance().navSettings.getBottomItems());
                        if(codec != null) {
                            App.getInstance().navSettings.getBottomItems().remove(codec);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        }
                        else if( (codec = findAudioCodecConfig(App.getInstance().navSettings.getSideItems())) !=  null) {
                            App.getInstance().navSettings.getSideItems().remove(codec);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        }
                    }
                    else if (findAudioCodecConfig(App.getInstance().navSettings.getBottomItems()) == null &&
                             findAudioCodecConfig(App.getInstance().navSettings.getSideItems()) == null) {
                        if (App.getInstance().navSettings.getBottomItems().size() < 5) {
                            NavItem chat = new NavItem(8, "sht_ic_chat");
                            App.getInstance().navSettings.getBottomItems().add(chat);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        } else {
                            NavItem chat = new NavItem(8, "sht_ic_chat");
                            App.getInstance().navSettings.getSideItems().add(chat);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        }
                    }

                    // Empty codes fall back to fixed defaults, and every code is stored with a "*"
                    // prefix. For example, an empty voicemail value is saved as "*123".
                    if (musicOnHold.isEmpty()) {
                        musicOnHold = "388";
                    }
                    if (voicemail.isEmpty()) {
                        voicemail = "123";
                    }
                    if (vmTransfer.isEmpty()) {
                        vmTransfer = "125";
                    }
                    if (monitoring.isEmpty()) {
                        monitoring = "199";
                    }
                    if (cidlist.isEmpty()) {
                        cidlist = "65";
                    }
                    final String uploadLimitStr = pbxwareConfig.getValue("glocom_upload_limit");
                    int uploadLimit = 0;
                    if (uploadLimitStr != "") {
                        try {
                            uploadLimit = Integer.parseInt(uploadLimitStr);
                        } catch (NumberFormatException e) {
                            // falls back to the default below
                        }
                    }
                    // A zero, negative or unparsable limit becomes 50.
                    if (uploadLimit <= 0) {
                        uploadLimit = 50;
                    }
                    App.getInstance().profile
                            .setMusicOnHoldCode("*" + musicOnHold)
                            .setVoicemailCode("*" + voicemail)
                            .setVmTransferCode("*" + vmTransfer)
                            .setCidListCode("*" + cidlist)
                            .setMonitoringCode("*" + monitoring)
                            .setInternationalPrefix(pbxwareConfig.getValue("international"))
                            .setTlsEnabled(pbxwareConfig.getValue("glocom_sip_tls").equals("1"))
                            .setSipServer(sipServer)
                            .setSipPort(sipPort)
                            .setCountryPrefix(pbxwareConfig.getCountryPrefix())
                            .setCountryCode(pbxwareConfig.getCountryCode())
                            .setNativeDialer(pbxwareConfig.isUseNativeDialer())
                            .setTcpPort(tcpPort)
                            .setTlsPort(tlsPort)
                            .setUploadLimit(uploadLimit)
                            .setChatDisabled(chatDisabled)
                            .setConnectionMode(connectionMode)
                            .save();
                    // The profile is saved above before the account is re-added. When SIP over
                    // mobile is off (it defaults to on) and mobile data is connected, the re-add
                    // is skipped and this response does not retry it.
                    if (retryRegister) {
                        if (!App.getInstance().prefs.getBoolean("sipOverMobile", true) && App.getInstance().isMobileDataConnected()) {
                            Logger.warn(TAG, "Sip over mobile disabled");
                        } else {
                            reAddAccount();
                        }
                    }
                    break;
                case "cmd_get_mobile_phones":
                    final MobilePhonesResponse mobilePhonesResponse = gson.fromJson(response, MobilePhonesResponse.class);
                    handleMobilePhones(mobilePhonesResponse);
                    break;
                case "cmd_calls":
                    final CallsResponse callsResponse = gson.fromJson(response, CallsResponse.class);
                    Logger.debug(TAG, "ACTION_CALLS response: " + response);
                    App.getInstance().confManager.clear();
                    App.getInstance().callsManager.updateCalls(callsResponse.getCalls());
                    processConferences(callsResponse.getConferences());
                    handleCalls(callsResponse.getCalls());
                    break;
                case "cmd_get_call_history":
                    // With call history disabled, the response is ignored entirely, including the
                    // missed call count.
                    if (!App.getInstance().profile.isCallHistoryEnabled()) {
                        break;
                    }
                    try {
                        final CallHistoryResponse callHistoryResponse = gson.fromJson(response,
                                                                                      CallHistoryResponse.class);
                        // The missed count is posted on this thread, and the history itself on the
                        // app executor. A parse failure is only printed and does not stop the
                        // remaining responses.
                        callHistoryResponse.setup2();
                        final int missedCallsCount = callHistoryResponse.getMissedCallsCount();
                        EventBus.getDefault().post(new PwEvents.RenderMissedCallCount(missedCallsCount));
                        final Executor executor = App.getInstance().executors().diskIO();
                        executor.execute(() -> postCallHistory(callHistoryResponse));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "sys_info":
                    sysInfo = gson.fromJson(response, SysInfo.class);
                    App.getInstance().profile
                            .setApiVersion(String.valueOf(sysInfo.getApiVersion()))
                            .setLicense(sysInfo.getLicense())
                            .save();
                    sendUsageReport();
                    BrandingInfoFetcher brandingInfoFetcher = new BrandingInfoFetcher(sysInfo.getLicense());
                    brandingInfoFetcher.fetch();
                    break;
                case "extensions":
                    // Extensions and voicemail are parsed on the two-thread worker pool. They can
                    // finish after InitDone is posted, and in either order relative to each other.
                    workerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ExtensionsResponse extensionsResponse = gson.fromJson(response, ExtensionsResponse.class);
                            processExtensionsResponse(extensionsResponse);
                        }
                    });
                    break;
                case "cmd_vm_list":
                    workerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final VoicemailResponse vmData = gson.fromJson(response, VoicemailResponse.class);
                            handleVoicemailResponse(vmData, false);
                        }
                    });
                    break;
                case "cmd_get_sms_permissions":
                    final SmsResponse smsResponse = gson.fromJson(response, SmsResponse.class);
                    if (smsResponse.isSuccess()) {
                        Logger.debug(TAG, "SmsResponse successful: " + smsResponse);
                        // SMS is enabled only for a permissions value of 2; any other value
                        // removes the SMS item. A failed response leaves the SMS settings
                        // untouched.
                        final boolean smsEnabled = smsResponse.getPermissions() == 2;
                        App.getInstance().profile.setSmsPermission(smsEnabled);
                        App.getInstance().profile.setSmsNumber(smsResponse.getSmsNumber());
                        if (smsEnabled) {
                            addSmsNavItem();
                        } else {
                            removeSmsNavItem();
                        }
                    }
                    break;
                case "cmd_get_enhanced_services":
                    final EnhancedServicesResponse esResp =
                            gson.fromJson(response, EnhancedServicesResponse.class);
                    Logger.debug(TAG, "ACTION_ENHANCED_SERVICES response: " + esResp);
                    PbxwareConfig.getInstance(App.getInstance())
                            .setEnhancedServices(esResp.getEnabledServices())
                            .savePreferences();
                    eventBus.post(new PwEvents.EnhancedServicesUpdated());
                    break;
                default:
                    break;
            }
        }

        startSyncIfNeeded();

        // SMS work happens only when registered. Pending messages are flushed instead of fetching,
        // not in addition to it.
        if (App.getInstance().profile.isRegistered()) {
            if (App.getInstance().profile.hasPendingMessages()) {
                flushPendingMessagesAsync();
            } else {
                fetchSms();
            }
        }

        eventBus.post(new PwEvents.InitDone());

        fetchPresence();

        // REPLACE swaps in a new periodic request on every init, so the sync schedule restarts
        // each time.
        WorkManager.getInstance(App.getInstance())
                .enqueueUniquePeriodicWork("CPB_PERIODIC_SYNC",
                                           ExistingPeriodicWorkPolicy.REPLACE,
                                           CentralPhoneBookContactsFetchWorker.Companion.getPeriodicRequest());
    }

    /**
     * Adds the SMS item only if findPrioritizedCodec finds nothing in either list. It goes to the
     * primary list while that holds fewer than 5 items, otherwise to the secondary, and the layout
     * is persisted before SmsEnabled is posted.
     */
    private void addSmsNavItem() {
        final NavItem navItem1 = findPrioritizedCodec(App.getInstance().navSettings.getBottomItems());
        if (navItem1 != null) {
            return;
        }
        final NavItem navItem2 = findPrioritizedCodec(App.getInstance().navSettings.getSideItems());
        if (navItem2 != null) {
            return;
        }
        final NavItem sms = new NavItem(10, "sht_ic_sms");
        if (App.getInstance().navSettings.getBottomItems().size() < 5) {
            App.getInstance().navSettings.getBottomItems().add(sms);
        } else {
            App.getInstance().navSettings.getSideItems().add(sms);
        }
        final String navJson = App.getInstance().gson.toJson(App.getInstance().navSettings);
        App.getInstance().prefs.edit()
                .putString("NAV_SETTINGS", navJson)
                .apply();
        EventBus.getDefault().post(new PwEvents.SmsEnabled());
    }

    /**
     * Every entry of every map in the list becomes one CallerIdEntry, so a map with two entries
     * yields two phones. On failure, only the error is posted and the saved phones are left as
     * they were.
     */
    private void handleMobilePhones(MobilePhonesResponse mobilePhonesResponse) {
        if (mobilePhonesResponse.isSuccess()) {
            final List<CallerIdEntry> phones = new ArrayList<>();
            for (int i = 0; i < mobilePhonesResponse.getList().size(); i++) {
                Map<String, String> map = mobilePhonesResponse.getList().get(i);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    phones.add(new CallerIdEntry(key, value));
                }
            }
            App.getInstance().profile.setMobilePhones(phones).save();
            updateCallbackPhones(phones);
            eventBus.post(new PwEvents.GotMobilePhones(phones));
        } else {
            eventBus.post(new PwEvents.GotMobilePhones(mobilePhonesResponse.getError()));
        }
    }

    /**
     * Deletes the files directly inside the avatars, voicemail/new and voicemail/old folders on
     * the worker pool. Missing folders are only logged.
     */
    private void clearAvatars() {
        Logger.debug(TAG, "clearAvatars");
        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File avatarsDir = new File(App.getInstance().getFilesDir() + "/avatars");
                if (avatarsDir.exists()) {
                    final File[] files = avatarsDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                            Logger.warn(TAG, "deleted avatar " + file.getName());
                        }
                    }
                }
                final File vmNewDir = new File(App.getInstance().getFilesDir() + "/voicemail/new");
                final File vmOldDir = new File(App.getInstance().getFilesDir() + "/voicemail/old");
                if (vmNewDir.exists()) {
                    final File[] files = vmNewDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                            Logger.warn(TAG, "deleted voicemail from new folder: " + file.getName());
                        }
                    }
                } else {
                    Logger.warn(TAG, "voicemail/new folder doesn't exist");
                }
                if (vmOldDir.exists()) {
                    final File[] files = vmOldDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                            Logger.warn(TAG, "deleted voicemail from old folder: " + file.getName());
                        }
                    }
                } else {
                    Logger.warn(TAG, "voicemail/old folder doesn't exist");
                }

                // The stop check runs after the deletions, so a requested stop waits for the
                // cleanup. Passing startId makes stopSelf ignore the stop if a newer start request
                // arrived meanwhile.
                if (stopRequested) {
                    stopSelf(startId);
                }
            }
        });
    }

    /**
     * The preference is read once on the calling thread, and the executor works with that
     * snapshot.
     */
    private void handleNetworkChange() {
        Logger.debug(TAG, "handleNetworkChange");
        final boolean sipOverMobile = App.getInstance().prefs.getBoolean("sipOverMobile", true);
        executor.execute(() -> handleNetworkChange(sipOverMobile));
    }

    /**
     * The service registers itself with App only if no instance is set yet.
     */
    private void startPwConnection() {
        if (App.getInstance().pwService == null) {
            App.getInstance().pwService = this;
        }

        // A new connection resets the session state and both chat fetch flags. An existing one is
        // reused, and connect() is called in both cases.
        if (apiClient == null) {
            Logger.debug(TAG, "Creating new PW connection");
            App.getInstance().profile.getSession().reset();
            chatFetchInProgress = false;
            chatModifiedFetchInProgress = false;
            apiClient = new PwConnection(this, this, handler);
        } else {
            Logger.debug(TAG, "Reusing existing PW connection");
        }
        apiClient.connect();
    }

    private void registerConnectivityChangeReceiver() {
        Logger.debug(TAG, "registerConnectivityChangeReceiver");
        connectivityReceiver = new ConnectivityChangeReceiver();
        final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered as not exported, so other apps cannot deliver broadcasts to it.
        ContextCompat.registerReceiver(this, connectivityReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The command goes into the database command queue first, and the whole pending queue is then
     * sent, so earlier unsent commands go out along with it.
     */
    private void sendCommand(String action, String argument, String postData, String extra) {
        final PwCommand command = new PwCommand(action, argument, 1, postData, extra);
        App.roomDb.getCommandQueue().enqueue(command);
        sendPendingCommands();
    }
}
