package com.zenvavan.glocomgo.pwcommand;

import app.media2.SmsAckEvent;
import app.calllog.ChartData;
import app.chat.thread.Thread;
import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;
import messaging.SmsMessageWithSlideOld;
import navigation.NavItem;
import app.notify.NotificationHelper;
import presence.ContactPresence;
import pwcommand.PwCommand;
import pwcommand.PwCommandManager;
import app.sms.SmsMessage;
import app.chat.FetchJob;
import sync.FetchThreadJob;
import work.WorkScheduler;

import android.annotation.TargetApi;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.q0_2;

import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.PwEvent;
import com.zenvavan.glocomgo.pw.events.SmsFailedEventOld;
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent;
import com.zenvavan.glocomgo.pw.events.TimestampEvent;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.EnhancedServicesResponse;
import com.zenvavan.glocomgo.pw.model.FetchModifiedThreadMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchThreadMessagesResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.pw.model.SysInfo;
import com.zenvavan.glocomgo.pw.model.VoicemailFileResponse;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.utils.PjSipException;

import retrofit2.Call;
import com.zenvavan.glocomgo.pwcommand.Callback;
import retrofit2.Response;

/**
 * Android service that sends PwCommand requests over apiClient, keeps SIP state through Pjsua and
 * reports results on the default EventBus. It also implements the PwConnection callbacks, the
 * Pjsua listener and LifecycleOwner.
 */
public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {

    public static final String TAG;

    SharedPreferences preferences;
    private boolean accountAdded;
    private int accountId = -1;
    private SysInfo sysInfo;
    private Pjsua pjsua;
    private PwCommandManager commandManager;

    private final q0_2 lifecycleRegistry = new q0_2(this);
    /**
     * Read once when the service is constructed. Later profile changes are not picked up.
     */
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();

    private PwConnection apiClient;

    private final IBinder binder = new LocalBinder();

    private void fetchDashboardData() {
        PwCommand cmd = new PwCommand("cmd_get_dashboard_data");
        cmd.getAction().addProperty("actionid", "dashboard_action_id");
        cmd.setActionId("dashboard_action_id");

        PwRequest<DashboardResponse> call = apiClient.createTypedRequest(cmd, DashboardResponse.class);
        call.sendRequest(new PwRequest.Callback<DashboardResponse>() {
            @Override
            public void onResult(DashboardResponse response) {
                Logger.debug(TAG, " call.enqueue onCompleted");
                // The response is stored on App before the event is posted, so subscribers can
                // read it from there.
                App.getInstance().dashboardResponse = response;
                eventBus.post(new PwEvents.DashboardDataFetched().withResponse(response));
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "call.enqueue onError " + t);
                PwEvents.PwResponse fetch = new PwEvents.DashboardDataFetched();
                // Errors reuse the same event type with code -1 and the exception message.
                fetch.setCode(-1);
                fetch.setMessage(t.getMessage());
                eventBus.post(fetch);
            }
        });

    }

    private static void markExpiredFailedSms(int minutes) {
        // Cutoff in epoch milliseconds. For example, minutes = 30 gives 30 * 60 * 1000 = 1,800,000
        // ms before now. The product is computed in int before it is widened to long.
        long sentBefore = System.currentTimeMillis() - (minutes * 60 * 1000);

        for (SmsMessageWithSlideOld msg : App.roomDb.getSmsDao().findSentBefore(sentBefore)) {

            // Only messages strictly older than the cutoff are updated, even if the DAO query
            // returns others.
            if (msg.getSentTimestamp() < sentBefore) {
                App.roomDb.getSmsDao().updateStatus(msg.getMessageId(), 0);

                Logger.debug(TAG, "markExpiredFailedSmsMessages: notSuccessful");

                // cancelUniqueWork matches only the exact name, so this string must equal the one
                // used when the work was enqueued for this message id.
                if (msg.getType() == 1 && msg.getSlideType() == 2) {
                    WorkScheduler.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_SMS_OLD" + msg.getMessageId());
                }

                if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedChatMessageNotify.class)) {
                    EventBus.getDefault().post(new PwEvents.FailedSmsMessageNotifyOld(msg.toSmsMessage()));
                } else {
                    NotificationHelper.getInstance(App.getInstance()).showMessageNotification(msg.toSmsMessage());
                }
            }
        }
    }

    private void registerPushToken(String token, String publicKey) {
        PwCommand cmd = new PwCommand("cmd_pns_register_token");
        cmd.getAction().addProperty("token", token);
        cmd.getAction().addProperty("app_id", "com.example.communicatorgo6play");
        cmd.getAction().addProperty("public_key", publicKey);
        cmd.getAction().addProperty("version", "7.2.2+build.358");
        cmd.getAction().addProperty("os", "android");
        // Sent as a boolean, defaulting to true when the preference was never set.
        cmd.getAction().addProperty("notifiable", App.getInstance().prefs.getBoolean("PUSH_NOTIFICATIONS_ENABLED", true));
        PwRequest<PwResponse> call = apiClient.createTypedRequest(cmd, PwResponse.class);
        call.sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse userResponse) {
                Logger.info(TAG, "ACTION_TOKEN call.enqueue onCompleted: " + userResponse);
                userResponse.isSuccess();
            }

            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, "ACTION_TOKEN call.enqueue onError " + t);
            }
        });
    }

    private void fetchEnhancedServices() {
        Logger.debug(TAG, "fetchEnabledEnhancedServices");

        PwCommand cmd = new PwCommand("cmd_get_enhanced_services");

        PwRequest<EnhancedServicesResponse> call = apiClient.createTypedRequest(cmd, EnhancedServicesResponse.class);
        call.sendRequest(new PwRequest.Callback<EnhancedServicesResponse>() {
            @Override
            public void onResult(EnhancedServicesResponse response) {
                Logger.debug(TAG, "ACTION_ENHANCED_SERVICES call.enqueue onCompleted: " + response);

                // EnhancedServicesUpdated is posted in every outcome. The config is saved only on
                // success.
                if (response.isSuccess()) {
                    PbxwareConfig.getInstance(App.getInstance()).setEnhancedServices(response.getEnabledServices())
                            .savePreferences();
                    eventBus.post(new PwEvents.EnhancedServicesUpdated());
                } else {
                    eventBus.post(new PwEvents.EnhancedServicesUpdated());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "ACTION_ENHANCED_SERVICES call.enqueue onError " + t);
                eventBus.post(new PwEvents.EnhancedServicesUpdated());
            }
        });
    }

    private void destroyRecorder() {
        try {
            pjsua.recorderDestroy(recorderId);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        // Reset even when destroy fails. -1 is also the field's initial value.
        recorderId = -1;
    }

    private void sendUsageReport() {
        Logger.debug(TAG, "sendUsageReport");
        // The default of 0 makes the first call after install always pass the 23-hour check below.
        long lastReportTime = preferences.getLong("LAST_REPORT_TIME", 0L);

        JsonObject report = new JsonObject();
        report.addProperty("brand", com.zenvavan.glocomgo.RetryLimits.lowLimit);
        report.addProperty("build", "358");
        report.addProperty("commit", "");
        report.addProperty("edition", 8);
        report.addProperty("hash", App.getInstance().getAndroidId());
        report.addProperty("license", sysInfo.getLicense());
        report.addProperty("os", App.getInstance().getAndroidVersion());
        report.addProperty("device", App.getInstance().getDeviceModel());
        report.addProperty("pbxware_version", sysInfo.getPbxwareVersion());
        report.addProperty("platform", 3);
        report.addProperty("pwproxy_api", sysInfo.getApiVersion() + "");
        report.addProperty("version", "7.2.2+build.358");

        Logger.info(TAG, "report: " + report.toString());

        // a report is sent at most once every 23 hours
        long MILLIS_UNTIL_SEND_A_REPORT = 23 * 60 * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        // 23 * 60 * 60 * 1000 = 82,800,000 ms, so a call 22 hours after the last report only logs.
        if (currentTime - lastReportTime < MILLIS_UNTIL_SEND_A_REPORT) {
            Logger.warn(TAG, "usage report timeout not expired");
        } else {


            final Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            Logger.debug(TAG, "SEND REPORT:");
            com.zenvavan.glocomgo.api.ApiServices.getUploadService().post("https://cr.vendor.example/counter/v2/glocom.json", headers, report)
                    .enqueue(new Callback<JsonObject>() {

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Logger.debug(TAG, "sendReport onResponse " + String.valueOf(response.code()));
                            try {
                                // Any failure while closing is swallowed, including a null body.
                                response.raw().body().close();
                            } catch (Exception ex) {
                                // ignored
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Logger.debug(TAG, "sendReport onFailure " + t);
                        }
                    });


            // The time is stored right after enqueueing, not in onResponse. A failed post still
            // blocks another attempt for 23 hours.
            preferences.edit().putLong("LAST_REPORT_TIME", System.currentTimeMillis()).apply();
        }
    }

    private void initSipAndAccount() {
        try {
            // A PJSUA start failure is only reported, and adding the account is still attempted
            // below.
            startPjsua();
        } catch (PjSipException e) {
            e.printStackTrace();
            Logger.error(TAG, "Error starting PJSUA: " + e);
            App.getInstance().connectionStatus.setSipStatus(false, accountId, e.getMessage());
        }

        // The mobile-data rule is checked before connectivity. With sipOverMobile false, mobile
        // data wins even when the network is up. The preference defaults to true.
        if (!App.getInstance().prefs.getBoolean("sipOverMobile", true) && App.getInstance().isMobileDataConnected()) {
            Logger.warn(TAG, "Not adding account, SIP disabled for mobile");
        } else if (App.getInstance().isNetworkConnected()) {
            try {
                addAccount("onCreate");
            } catch (PjSipException e) {
                e.printStackTrace();
                Logger.error(TAG, "Error adding account:" + e);
                App.getInstance().connectionStatus.setSipStatus(false, accountId, e.getMessage());
            }

        } else {
            Logger.warn(TAG, "Not adding account, no network connectivity");
        }
    }

    private List<CodecPriorityActivity.CodecInfo> audioCodecs = null;

    private void initAudioCodecs() {
        // The list is built once per service instance. Later calls keep the existing list and its
        // priorities, 128 down to 125.
        if (audioCodecs == null) {

            audioCodecs = new ArrayList<>();

            CodecPriorityActivity.CodecInfo codecInfo = new CodecPriorityActivity.CodecInfo("Opus", "opus/48000/2", 128);
            audioCodecs.add(codecInfo);

            codecInfo = new CodecPriorityActivity.CodecInfo("G.722", "G722/16000/1", 127);
            audioCodecs.add(codecInfo);

            codecInfo = new CodecPriorityActivity.CodecInfo("G.711 ulaw", "PCMU/8000/1", 126);
            audioCodecs.add(codecInfo);

            codecInfo = new CodecPriorityActivity.CodecInfo("G.711 alaw", "PCMA/8000/1", 125);
            audioCodecs.add(codecInfo);
        }
    }

    private void destroyPjsuaAndRelease() {
        pjsua.destroy2(0);
        // The reload runs on the shared executor, after destroy2 has returned on the calling
        // thread.
        App.getInstance().executors().diskIO().execute( () -> PwService.reloadConfig());
    }

    private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;

    private void initLegacyCodecs() {
        if (codecPriorities == null) {
            codecPriorities = new ArrayList<>();
            CodecPriorityActivity.CodecInfo codecInfo = new CodecPriorityActivity.CodecInfo("speex@16000", "speex/16000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("speex@8000", "speex/8000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("speex@32000", "speex/32000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("iLBCx@8000", "iLBC/8000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("GSM@8000", "GSM/8000/1", 0);
            codecPriorities.add(codecInfo);

        }
    }

    private void destroyPjsuaAndReset() {
        pjsua.destroy2(0);
        // Same order as destroyPjsuaAndRelease: destroy first, then reset on the executor.
        App.getInstance().executors().diskIO().execute( () -> PwService.reloadAppState());
    }

    private void fetchThreadMessagesJob(FetchThreadJob job) {

        Thread thread = App.roomDb.getThreadDao().findById(job.getKey());

        // No request is sent, so no callback will clear chatFetchInProgress. It must be cleared
        // here before returning.
        if (thread == null) {
            App.roomDb.getPendingJobDao().delete(job.getThreadId());
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            chatFetchInProgress = false;
            return;
        }


        PwCommand cmd = new PwCommand("chat_action_thread_messages");
        cmd.getAction().addProperty("actionid", "ACTION_FETCH_" + job.getKey());
        cmd.getAction().addProperty("session_id", job.getSessionId());
        cmd.getAction().addProperty("thread_id", thread.getThreadId());
        cmd.getAction().addProperty("count", 50);


        // Only direction 2 maps to "down". Every other value, including unset, fetches "up".
        if (job.getDirection() == 2) {
            cmd.getAction().addProperty("direction", "down");
        } else {
            cmd.getAction().addProperty("direction", "up");
        }

        // last_msg_id is left out entirely when the job has none.
        if (job.getLastMessageId() != null) {
            cmd.getAction().addProperty("last_msg_id", job.getLastMessageId());
        }

        // The action id must equal the "actionid" property above. Both are built from the job key.
        cmd.setActionId("ACTION_FETCH_" + job.getKey());

        PwRequest<FetchThreadMessagesResponse> call = apiClient.createTypedRequest(cmd, FetchThreadMessagesResponse.class);
        Logger.warn(TAG, "FETCH: " + job.getKey() + " -- " + job.getDirection());

        call.setTimeoutMillis(300L);
        call.sendRequest(new PwRequest.Callback<FetchThreadMessagesResponse>() {
            @Override
            public void onResult(FetchThreadMessagesResponse response) {

                // The flag is cleared on any result, so a later onError for this request finds it
                // false and does not re-enqueue.
                chatFetchInProgress = false;

                if (response.isSuccess()) {
                    ChatSyncManager.getInstance().enqueueThreadMessages(job, response);
                } else {
                    ChatSyncManager.getInstance().enqueueFetchJob(job.getThreadId());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "Error doing chat msg job:" + t.getMessage());
                // Re-enqueue only while the flag is still set, so a repeated or late error cannot
                // queue the thread twice.
                if (chatFetchInProgress) {
                    chatFetchInProgress = false;
                    ChatSyncManager.getInstance().enqueueFetchJob(job.getThreadId());
                }
            }
        });
    }

    private void postEventNotification(Object eventObject) {

        // SmsReceivedEvent is acknowledged by its batch of event and message ids and ends here.
        // Every other argument must be a PwEvent, or the cast below throws.
        if (eventObject instanceof SmsReceivedEvent) {

            SmsReceivedEvent smsReceived = (SmsReceivedEvent)eventObject;
            smsReceived.isDelivered();
            EventBus.getDefault().post(new SmsAckEvent(smsReceived.getEventIds(), smsReceived.getMessageIds()));
            return;
        }

        PwEvent e = (PwEvent)eventObject;

        e.isDelivered();
        // Every PwEvent is acknowledged before any failure handling.
        EventBus.getDefault().post(new SmsAckEvent(e.getEventId()));

        if (eventObject instanceof SmsFailedEventOld) {

            notifyFailedSms((SmsFailedEventOld)eventObject);
        }
    }

    private void notifyFailedSms(SmsFailedEventOld event) {

        if (event == null) {
            return;
        }

        SmsMessage message = null;
        // The server id takes precedence. The glocom id is used only when the server id is null.
        if (event.getServerId() != null) {
            message = App.roomDb.getSmsDao().findByServerId(event.getServerId());
        } else if (event.getGlocomId() != null) {
            message = App.roomDb.getSmsDao().findByGlocomId(event.getGlocomId());
        }

        // Failures for messages not in the local database are dropped without notice.
        if (message == null) {
            return;
        }

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedSmsMessageNotifyOld.class)) {
            EventBus.getDefault().post(new PwEvents.FailedSmsMessageNotifyOld(message));
        } else {
            NotificationHelper.getInstance(App.getInstance()).showMessageNotification(message);
        }
    }

    private void fetchModifiedThreadMessages(FetchJob job1) {

        Thread thread = App.roomDb.getThreadDao().findById(job1.getThreadId());
        // Unlike fetchThreadMessagesJob, the job is re-inserted rather than deleted. The flag is
        // cleared here because no callback will run.
        if (thread == null) {
            App.roomDb.getFetchJobDao().insert(job1);
            EventBus.getDefault().post(new PwEvents.FetchChatAldeNoFromPendingJob());
            chatModifiedFetchInProgress = false;
            return;
        }

        PwCommand cmd = new PwCommand("chat_action_modified_thread_messages");
        cmd.getAction().addProperty("actionid", "ACTION_FETCH_" + job1.getThreadId());
        cmd.getAction().addProperty("thread_id", job1.getThreadId());
        cmd.getAction().addProperty("session_id", job1.getSessionId());
        cmd.getAction().addProperty("count", 50);
        cmd.getAction().addProperty("modified_since", job1.getModifiedSince());
        cmd.setActionId("ACTION_FETCH_" + job1.getThreadId());

        PwRequest<FetchModifiedThreadMessagesResponse> call = apiClient.createTypedRequest(cmd, FetchModifiedThreadMessagesResponse.class);
        call.setTimeoutMillis(300L);
        Logger.debug(TAG, "executePendingThreadAldeNoSyncJob: enqueue fetch command " + call);
        call.sendRequest(new PwRequest.Callback<FetchModifiedThreadMessagesResponse>() {
            @Override
            public void onResult(FetchModifiedThreadMessagesResponse response) {
                chatModifiedFetchInProgress = false;
                Logger.debug(TAG, "executePendingChatAldeNoSyncJob got response " + response);
                if (response.isSuccess()) {
                    ChatSyncManager.getInstance().enqueueModifiedThreadMessages(job1, response);
                } else {
                    // A non-success response deletes the sync job instead of retrying it.
                    ChatSyncManager.getInstance().enqueueSyncJobDeletion(job1.getKey());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "executePendingThreadAldeNoSyncJob got error " + t.getMessage());
                Logger.warn(TAG, "Error doing thread msg job:" + t.getMessage());
                // Same guard as in fetchThreadMessagesJob: delete only if onResult has not already
                // cleared the flag.
                if (chatModifiedFetchInProgress) {
                    chatModifiedFetchInProgress = false;
                    ChatSyncManager.getInstance().enqueueSyncJobDeletion(job1.getKey());
                }
            }
        });
    }

    private boolean chatFetchInProgress = false;
    private boolean chatModifiedFetchInProgress = false;

    /**
     * Two worker threads. Voicemail files are saved here, off the request callback.
     */
    private Executor workerExecutor = Executors.newFixedThreadPool(2);

    private static void forwardToRepository(ContactPresence p) {
        App.roomDb.getPresenceDao().upsert(p);

    }
    /**
     * startForegroundService exists only from API 26, the level the else branches run on.
     */
    @TargetApi(26)
    public static void moveToStartedState(Context ctx) {
            Intent i = new Intent(ctx, PwService.class);
        if(Utils.isAndroidNOrLower()) {
            Logger.debug(TAG, "moveToStartedState: Running on Android N or lower - startService(intent)");
            ctx.startService(i);
        }
        else if (Build.VERSION.SDK_INT >= 31) {
            Logger.debug(TAG, "moveToStartedState: Running on Android S - startForegroundService(intent)");
            try {
                ctx.startForegroundService(i);
            } catch (ForegroundServiceStartNotAllowedException e) {
                Logger.error(TAG, "Starting pw service in foreground failed " + e);
            }
        }
        else {
            // API 26–30 branch, where the exception type above does not exist, so nothing is
            // caught.
            Logger.debug(TAG, "moveToStartedState: Running on Android O - startForegroundService(intent)");
            ctx.startForegroundService(i);
        }
    }


    private void fetchVoicemailFile(PwEvents.FetchVoicemailFile event) {
        Logger.debug(TAG, "fetchVoicemailFile " + event);

        PwCommand cmd = new PwCommand("cmd_vm_get_file");
        cmd.getAction().addProperty("file", event.getFile());
        cmd.getAction().addProperty("folder", event.getFolder());

        PwRequest<VoicemailFileResponse> call = apiClient.createTypedRequest(cmd, VoicemailFileResponse.class);
        call.sendRequest(new PwRequest.Callback<VoicemailFileResponse>() {
            @Override
            public void onResult(VoicemailFileResponse response) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_GET_FILE call.enqueue onCompleted: " + response);

                if (response.isSuccess()) {
                    // The VoicemailFile event is posted only after the save completes on the
                    // worker thread.
                    workerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveVoicemailFile(response.getFile(), response.getFolder(), response.getStatus().equals("new"));
                            eventBus.post(new PwEvents.VoicemailFile(response.getFolder()));
                        }
                    });
                } else {
                    // Both server-side failures and transport errors are reported as LoginFailed
                    // carrying the message.
                    PwEvents.LoginFailed errorEvent = new PwEvents.LoginFailed(response.getErrorMessage());
                    eventBus.post(errorEvent);
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_GET_FILE call.enqueue onError " + t);
                PwEvents.LoginFailed errorEvent = new PwEvents.LoginFailed(t.getMessage());
                eventBus.post(errorEvent);
            }
        });
    }

    int activeCallId = -1;

    EventBus eventBus = EventBus.getDefault();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Map<String, ChartData> avatarCache = new HashMap<>();
    private Timer callStatsTimer;
    private int activeCallId3 = -1;

    private void startCallStatsCollecting(CallInfo call) {
        Logger.debug(TAG, "startCallStatsCollecting callStatsTimer is null: " + (callStatsTimer == null));

        // Only one timer at a time. Repeated calls while it exists are ignored.
        if (callStatsTimer != null) {
            return;
        }
        callStatsTimer = new Timer("stats");
        TimerTask statsTask = new TimerTask() {
            @Override
            public void run() {

                CallStats stats = null;
                try {
                    // Checked on every tick. While disabled, ticks do nothing but the timer keeps
                    // running.
                    if (!callStatsEnabled) {
                        return;
                    }

                    stats = pjsua.getCallStats(call.getId());
                    Logger.debug(TAG, "stats="+stats);
                    startRecording(call, stats);
                    // Chart data is kept per call id and created on the first tick for that call.
                    if (!avatarCache.containsKey(call.getCallId())) {
                        avatarCache.put(call.getCallId(), new ChartData(call.getRemoteContact()));
                    }

                    avatarCache.get(call.getCallId()).setLabel(stats.getCodecName() + "@" + stats.getCodecClockRate() + "kHz");
                    // Bit rates are divided by 1000, so an average of 64,000 bps is plotted as
                    // 64.0. retryCount is scaled the same way.
                    avatarCache.get(call.getCallId()).getSamples().add(new ChartData.Sample((float) stats.getTxRtcpStreamStats().getJitterMax(),
                            (float) stats.getRxRtcpStreamStats().getJitterMax(),
                            stats.getTxRtcpStreamStats().getAvgBps() / 1000.0F,
                            stats.getRxRtcpStreamStats().getAvgBps() / 1000.0F,
                            (float) stats.getTxRtcpStreamStats().getPacketLossPercentage(),
                            (float) stats.getRxRtcpStreamStats().getPacketLossPercentage(),
                            retryCount / 1000.0F));

                    // The CallInfo itself is posted, once per successful tick.
                    eventBus.post(call);

                } catch (PjSipException e) {
                    // stop collecting once the stats can no longer be read
                    Logger.warn(TAG, "Error getting call stats: " + e.getMessage());
                    e.printStackTrace();
                    if (callStatsTimer != null) {
                        callStatsTimer.cancel();
                    }
                }
            }
        };

        // The first tick comes after 500 ms, then every 2000 ms. With fixed-rate scheduling, late
        // ticks run closer together to catch up.
        callStatsTimer.scheduleAtFixedRate(statsTask, 500L, 2000L);
    }

    private NavItem findAudioCodecConfig(List<NavItem> codecarray) {
        for (NavItem item : codecarray) {
            // Returns the first item with this id, or null when the list has none.
            if (item.id == 8) {
                return item;
            }
        }

        return null;
    }

    private NavItem findVideoCodecConfig(List<NavItem> codecarray) {
        for (NavItem item : codecarray) {
            if (item.id == 11) {
                return item;
            }
        }
        return null;
    }

    private int recorderId = -1;
    public int callMode;

    private static void storeEvent(TimestampEvent timestamp) {
        App.roomDb.getTimestampDao().insert(timestamp.getTimestamp());
    }

    Handler handler;
    private int retryCount = 0;
    private boolean stopRequested;
    private boolean callStatsEnabled;

    private void postPendingRunnable() {
        // Removing first keeps at most one queued copy of periodicTask.
        handler.removeCallbacks(periodicTask);
        handler.post(periodicTask);
    }

    private void ensureAccountAdded() {
        // An account is added only when Pjsua has none, so repeated start commands do not add
        // duplicates.
        if (pjsua.accountGetCount() == 0) {
            try {
                addAccount("onStartCommand");
            } catch (PjSipException e) {
                e.printStackTrace();
                Logger.error(TAG, "Error adding account:" + e);
                App.getInstance().connectionStatus.setSipStatus(false, accountId, e.getMessage());
            }
        }
    }
}
