package com.zenvavan.glocomgo.pwcommand;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ServiceLifecycleDispatcher;

import audio.AudioRouter;

import callevents.CallStateChangedEvent;
import app.devicestate.IpChangeEvent;

import app.calllog.CallLogger;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.ExtensionsResponse;
import com.zenvavan.glocomgo.pw.model.FetchPresenceResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.pw.model.SysFeaturesResponse;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo.ui.chat.FetchAllSessionsResponse;
import com.zenvavan.glocomgo.ui.chat.FetchSessionResponse;
import com.zenvavan.glocomgo.ui.chat.FetchThreadResponse;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import com.google.gson.reflect.TypeToken;

import core.ExtensionPhoneNumber;
import app.conference.PjsuaAccountManager;
import core.PwCommand;
import app.conference.VolumeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import n7.x_2;

import app.notify.NotificationHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.transport.IpChangeOpInfo;
import org.pjsip.utils.PjSipException;

import presence.ContactPresence;
import presence.PresenceStatus;

import app.media2.SmsAckEvent;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.GroupChatIconUtils;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;

public class PwService extends Service
		implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner
{
	public static final String TAG;
	private static String autoAnswerHeader;
	private static String remoteIdHeader;
	boolean started;
	private final ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);

	private SysFeaturesResponse sysFeatures;
	private PjsuaAccountManager accountStore;
	private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
	private PwConnection apiClient;
	private final IBinder binder = new LocalBinder();


	int connectionType = -1;
	ul.c_2 eventBus = ul.c_2.d();

	SharedPreferences preferences;
	BroadcastReceiver receiver;
	private boolean destroyed = false;
	private Executor executor;
	/**
	 * Two threads handle parsed responses off the callback thread.
	 */
	private Executor workerExecutor = Executors.newFixedThreadPool(2);
	private boolean stopRequested;
	Handler handler;
	private boolean chatFetchInProgress = false;
	private boolean chatModifiedFetchInProgress = false;

	private Pjsua pjsua;
	private CopyOnWriteArrayList<CallStateListener> callListeners = new CopyOnWriteArrayList<>();

	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private int lastNetworkType = -1;
	private TelephonyManager telephonyManager;
	private PhoneCallStateListener phoneStateListener;
	private boolean accountAdded;
	private int completedElsewhereCallId = -1;
	private Timer callStatsTimer;
	public int callMode;
	/**
	 * A value of -1 means no call is tracked; the same holds for currentCallId,
	 * completedElsewhereCallId and recorderId.
	 */
	private int trackedCallId = -1;
	private int currentBitrate = 0;
	private int recorderId = -1;
	private int currentCallId = -1;

	private AudioRouter callNotifier;
	private List<CodecPriorityActivity.CodecInfo> audioCodecs = null;
	private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;
	private ExtensionPhoneNumber audioManager = new ExtensionPhoneNumber(App.getInstance().getApplicationContext(), App.getInstance().profile);
	private ConnectivityManager connectivityManager;
	private ConnectionStateListener modeListener = new ConnectionStateListener();
	private VolumeObserver volumeObserver;
	private int previousNetworkType = -1;
	private ConnectedStateListener connectedListener = new ConnectedStateListener();
	private ConnectivityChangeReceiver connectivityReceiver;

	@Override
	public void onCreate() {
		Logger.debug(TAG, "onCreate");
		destroyed = false;
		handler = new Handler();

		App.getInstance().pwService = this;

		preferences= PreferenceManager.getDefaultSharedPreferences(this);
		connectionType = getConnectionType();

		registerConnectivityReceiver();

		eventBus.r(this);

		NotificationHelper.getInstance(this).cancelLoggedOutNotif();
		NotificationHelper.getInstance(this).showServiceRunningNotif(this);

		connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		lastNetworkType = getActiveNetworkType();
		registerConnectivityChangeReceiver();


		callNotifier = AudioRouter.getInstance(this);
		callNotifier.initialize();

		/*
			Initialize audio codecs list
		*/
		initAudioCodecs();
		initLegacyCodecs();

		executor = App.getInstance().executors().diskIO();
		App.getInstance().startPjsip();
		pjsua = App.getInstance().getPjsua();
		accountStore = new PjsuaAccountManager(pjsua);

		// SIP and account setup runs on the app executor, after pjsua and the account manager have
		// been created above.
		executor.execute(() -> initSipAndAccount());

		// listen to the phone's call state
		if (PermissionHelper.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
			if(telephonyManager != null) {
				phoneStateListener = new PhoneCallStateListener();
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

		postPendingRunnable();

		lifecycleDispatcher.c();
		lifecycleDispatcher.e();

		// The transfer manager is marked busy while any work with this tag is RUNNING. A null or
		// empty list clears it.
		x_2.k(this).l(ChatFileTransferManager.WORK_TAG).j(this, new Observer<List<n7.w_2>>()
		{
			@Override
			public void onChanged(List<n7.w_2> workStatus)
			{
				boolean isBusy = false;
				if (workStatus != null)
				{
					for (n7.w_2 workInfo : workStatus)
					{
						if (workInfo.a() != null && workInfo.a().equals(n7.w_2.a_2.RUNNING))
						{
							isBusy = true;
							break;
						}
					}
				}

				ChatFileTransferManager.getInstance().setBusy(isBusy);
			}
		});

		volumeObserver = new VolumeObserver(this, new Handler());


		App.getInstance().notificationManager.getConnectionState().addListener(connectedListener);
		AudioRouter.getInstance(this).observe(this, modeListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(TAG, "onBind");
		return binder;
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "onDestroy");

		// Set first so code running during teardown can see the service is going away.
		destroyed = true;
		lifecycleDispatcher.d();
		eventBus.t(this);
		App.getInstance().pwService = null;
		AudioRouter.getInstance(this).stopRinging();
		AudioRouter.getInstance(this).stopCallAudio();

		if (apiClient != null)
		{
			// The disconnect finishes asynchronously, so the fetch flags and connection status are
			// reset in the callback rather than here.
			apiClient.disconnectAsync(new PwConnection.DisconnectCallback()
			{
				@Override
				public void onDisconnected()
				{
					chatFetchInProgress = false;
					chatModifiedFetchInProgress = false;

					if (App.getInstance().connectionStatus != null)
					{
						App.getInstance().connectionStatus.setState(false, -1, "Service destroyed");
					}
					Logger.debug(PwService.TAG,"PwConnection destroyed");
				}
			});
		}


		// The receiver may never have been registered; the exception is only logged.
		try
		{
			unregisterReceiver(receiver);
		}
		catch(Exception e) {
			Logger.warn(TAG, "networkBroadcastReceiver not registered");
		}

		if (PermissionHelper.hasPermission(this, "android.permission.READ_PHONE_STATE"))
		{
			if(telephonyManager != null && phoneStateListener != null) {
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		}

		NotificationHelper.getInstance(this).cancelCallNotifs();
		unregisterConnectivityReceiver();
		App.getInstance().connectionStatus.notifyState(false,
				0,
				getString(com.zenvavan.communicatorgo6play.R.string.network_disconnected));

		if(callNotifier != null) {
			callNotifier.release();
		}

		// The pjsua teardown is queued on the same executor that ran initSipAndAccount.
		executor.execute(() -> destroyPjsuaAndRelease());
		App.getInstance().notificationManager.onServiceDestroyed();
		App.getInstance().notificationManager.getConnectionState().removeListener(connectedListener);
		audioManager.release();
        AudioRouter.getInstance(this).removeObservers(this);
		super.onDestroy();
	}

	@Override
	public void onPwDisconnected(boolean manualDisconnect, Throwable error) {
		Logger.debug(TAG, "onPwDisconnected manualDisconnect=" + manualDisconnect + " error=" + error);
		chatFetchInProgress = false;
		chatModifiedFetchInProgress = false;
	}

	public void fetchExtensions() {
		Logger.debug(TAG, "fetchExtensions");

		// With no profile, an empty checksum is sent.
		String checksum = App.getInstance().profile != null ? App.getInstance().profile.getExtensionsChecksum() : "";

		PwCommand command = new PwCommand("extensions");
		command.getAction().z("actionid", "ACTION_EXTENSIONS");
		command.getAction().z("checksum", checksum);
		command.setActionId("ACTION_EXTENSIONS");
		PwRequest<ExtensionsResponse> call = apiClient.createTypedRequest(command, ExtensionsResponse.class);
		call.sendRequest(new PwRequest.Callback<ExtensionsResponse>() {
			@Override
			public void onResult(final ExtensionsResponse response) {
				Logger.debug(TAG, "ACTION_EXTENSIONS call.enqueue onCompleted: " + response);
				if (response.isSuccess()) {
					// Processing runs on the two-thread worker pool. Extension and presence
					// results may therefore be handled at the same time.
					workerExecutor.execute(new Runnable() {
						@Override
						public void run()
						{
							processExtensionsResponse(response);
						}
					});
				} else {
					Logger.warn(TAG, "Error fetching extensions: " + response.getErrorMessage() + " (" + response.getErrorCode() + ")");
				}
			}

			@Override
			public void onError(Throwable t) {
				Logger.error(TAG, "ACTION_EXTENSIONS call.enqueue onError " + t);
			}
		});
	}

	@Override
	public void onInitialized(List<bj.o_2> res) {
		// Without the legacy API, the user is logged out and none of the post-init steps run, so
		// the connection is never marked initialized.
		if (!shouldUseLegacyApi()) {
			App.getInstance().logOutAsync(null, 0);
			return;
		}
		handleInitResponses(res);

		GroupChatIconUtils.INSTANCE.recreateAllAvatars(App.getInstance().getApplicationContext(), App.roomDb.chatGroupDao(), App.getInstance().profile);
		App.getInstance().connectionStatus.markInitialized();
		registerEventClasses();
		uploadFcmPublicKey();
		App.getInstance().notificationManager.onPwInitialized();
	}

	public void fetchPresence() {
		PwCommand command = new PwCommand("cmd_get_presence");
		command.getAction().z("actionid", "PRESENCE_ACTION_FETCH_ALL");
		command.setActionId("PRESENCE_ACTION_FETCH_ALL");
		PwRequest<FetchPresenceResponse> call = apiClient.createTypedRequest(command, FetchPresenceResponse.class);
		call.sendRequest(new PwRequest.Callback<FetchPresenceResponse>() {
			@Override
			public void onResult(final FetchPresenceResponse response) {
				if (response.isSuccess() && response.getExtensions() != null) {
					workerExecutor.execute(() -> handlePresence(response));
				}
			}
			// Runs on workerExecutor. The per-extension events fire first, then the refresh event,
			// and only then the database insert.
			private void handlePresence(FetchPresenceResponse response) {
				for (ContactPresence e : response.getExtensions()) {
					// An expiry of 0 is stored as Long.MAX_VALUE, so that presence is treated as
					// never expiring.
					if (e.getExpires() == 0) {
						e.setExpires(Long.MAX_VALUE);
					}
					App.getInstance().extensionsPresence.put(e.getExtension(), e);
					if (e.getExtension().equals(App.getInstance().profile.getExtension())) {
						App.getInstance().profile.setMyPresence(e);
						eventBus.n(new PwEvents.MyExtensionPresenceUpdated());
						ArrayList<PresenceStatus> ep = response.getStatuses();
						// Statuses are replaced only when the response carries a list that differs
						// from the stored one. A null list keeps the old statuses.
						if (ep != null && (App.getInstance().profile.getPresenceStatuses() == null || !App.getInstance().profile.getPresenceStatuses().equals(ep))) {
							App.getInstance().profile.setPresenceStatuses(ep);
						}
					}
				}
				eventBus.n(new PwEvents.ExtensionsPresenceRefreshed());
				App.roomDb.presenceDao().insertAll(response.getExtensions());
			}

			@Override
			public void onError(Throwable t) {

			}
		});
	}

	public void fetchChatSessions() {
		PwCommand command = new PwCommand("chat_action_sessions");
		command.getAction().z("actionid", "ACTION_SESSIONS");
		long modifiedSince = App.getInstance().profile.getSessionsModifiedSince();
		// modified_since is sent only when a positive timestamp is stored; otherwise the request
		// asks for all sessions.
		if (modifiedSince > 0) {
			command.getAction().y("modified_since", modifiedSince);
		}
		command.setActionId("ACTION_SESSIONS");
		PwRequest<FetchAllSessionsResponse> call = apiClient.createTypedRequest(command, FetchAllSessionsResponse.class);
		call.setTimeout(300);

		apiClient.pause();
		call.sendRequest(new PwRequest.Callback<FetchAllSessionsResponse>() {
			@Override
			public void onResult(final FetchAllSessionsResponse response) {
				if (response.isSuccess()) {
					// A successful sync clears connectionObservable before the sessions are
					// processed.
					App.getInstance().chatServerDownObserver.setChatServerDown(false);
					ChatManager.getInstance().processSyncResponse(response);
					setSessionsFetched(true);
				} else {
					// Only error code 169 sets connectionObservable to true. Every failure,
					// including transport errors, marks sessions as not fetched.
					if(response.getErrorCode() == 169) {
						App.getInstance().chatServerDownObserver.setChatServerDown(true);
						setSessionsFetched(false);
					} else {
						setSessionsFetched(false);
					}
				}
			}

			@Override
			public void onError(Throwable t) {
				setSessionsFetched(false);
				disableEchoCancel();
				enableNoiseSuppression();
			}
		});
	}

	public void fetchChatSession(String session_id, boolean forceRefresh) {
		PwCommand command = new PwCommand("chat_action_get_session");
		command.getAction().z("actionid", "ACTION_GET_SESSION");
		command.getAction().z("session_id", session_id);
		command.setActionId("ACTION_GET_SESSION");
		PwRequest<FetchSessionResponse> call = apiClient.createTypedRequest(command, FetchSessionResponse.class);
		call.sendRequest(new PwRequest.Callback<FetchSessionResponse>() {
			@Override
			public void onResult(final FetchSessionResponse response) {
				// Session processing and the pending syncs run in that order on a background
				// thread. The pending syncs run only after a successful fetch.
				if (response.isSuccessful()) {
					App.getInstance().executors().diskIO().execute(new Runnable()
					{
						@Override
						public void run()
						{
							ChatManager.getInstance().processSession(response.getSession());
							executePendingChatAldeNoSync();
							executePendingChatSync();
						}
					});
				}
			}

			@Override
			public void onError(Throwable t) {
			}
		});
	}

	public void setDndStatus(boolean state) {
		Logger.debug(TAG, "setDndStatus dnd=" + state);

		PwCommand command = new PwCommand("cmd_dnd");
		command.getAction().z("actionid", "ACTION_DND");
		command.getAction().z("dnd", state ? "1" : "0");

		command.setActionId("ACTION_DND");
		PwRequest<PwResponse> call = apiClient.createTypedRequest(command, PwResponse.class);
		call.sendRequest(new PwRequest.Callback<PwResponse>() {
			@Override
			public void onResult(final PwResponse response) {
				Logger.debug(TAG, "ACTION_DND call.enqueue onCompleted: " + response);
				// Any result, including an error response, is reported as a successful update;
				// only onError reports failure.
				eventBus.n(new PwEvents.DndSettingsUpdated().succeeded());
			}

			@Override
			public void onError(Throwable t) {
				Logger.debug(TAG, "ACTION_DND call.enqueue onError " + t);
				eventBus.n(new PwEvents.DndSettingsUpdated().failed(t.getMessage()));
			}
		});
	}

	public void fetchChatThread(String threadId, String sessionId) {
		PwCommand command = new PwCommand("chat_action_get_thread");
		command.getAction().z("actionid", "ACTION_GET_THREAD");
		command.getAction().z("session_id", sessionId);
		command.getAction().z("thread_id", threadId);
		command.setActionId("ACTION_GET_THREAD");
		PwRequest<FetchThreadResponse> call = apiClient.createTypedRequest(command, FetchThreadResponse.class);
		call.sendRequest(new PwRequest.Callback<FetchThreadResponse>() {
			@Override
			public void onResult(final FetchThreadResponse response) {
				if (response.isSuccess()) {
					App.getInstance().executors().diskIO().execute(() -> handleThread(response));
				}
			}

			private void handleThread(FetchThreadResponse response) {
				ChatManager.getInstance().processThread(response.getThread());
				PwService.this.executePendingChatAldeNoSync();
				PwService.this.executePendingChatSync();
			}

			@Override
			public void onError(Throwable t) {
			}
		});
	}

	public static class CallDisconnectedEvent { }

	public interface CallStateListener {
		void onCallInfo(CallInfo callInfo);
	}

	public static class BitrateChangedEvent
	{
		private int bitrate;

		public BitrateChangedEvent(int newBitrate)
		{
			bitrate = newBitrate;
		}
	}

	@Override
	public void onBitrateChanged(int newBitrate) {
		Logger.debug(TAG, "onBitrateChanged newBitrate=" + newBitrate);
		currentBitrate = newBitrate;
		eventBus.n(new BitrateChangedEvent(newBitrate));
	}

	@Override
	public void onCallCompletedElsewhere(int callId) {
		Logger.debug(TAG, "onCallCompletedElsewhere callId=" + callId);
		// Stored so the disconnect handling for this call skips the missed-call log and
		// notification.
		completedElsewhereCallId = callId;
	}

	@Override
	public void onCallState(final int callId, final CallInfo callInfo) {
		Logger.warn("TEMPORARY_NAME", "onCallState callId=" + callId + " callInfo=" + callInfo);

		String ext = Utils.getExtension(callInfo.getRemoteInfo());
		if (!TextUtils.isEmpty(ext))
		{
			Logger.debug(TAG, "callId: " + callInfo.getCallId() + " ext: " + ext);
			App.getInstance().callsManager.getCallExtensions().put(callInfo.getCallId(), ext);
		}

		Logger.debug(TAG, "informing " + this.callListeners.size() + " listeners..");
		// Listeners are called on the main thread. The CopyOnWriteArrayList lets listeners be
		// added or removed while this loop iterates.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener callListener : PwService.this.callListeners) {
					callListener.onCallInfo(callInfo);
				}
			}
		});

		// invite states: 1 calling, 4 connecting, 5 confirmed, 6 disconnected
		if (callInfo.getInvState() == 1 || callInfo.getInvState() == 4) {
			NotificationHelper.getInstance(PwService.this).showCallNotification(callInfo);
		} else if (callInfo.getInvState() == 5) {
			startCallStatsCollecting(callInfo);
			NotificationHelper.getInstance(this).showCallNotification(callInfo);
			ul.c_2.d().n(new CallStateChangedEvent());
		} else if (callInfo.getInvState() == 6) {
			// The call is removed from the incoming cache first, so the ringing check below no
			// longer counts it.
			App.getInstance().callsManager.getIncomingCalls().remove(callInfo.getCallId());
			Logger.debug(TAG, "call with " + callInfo.getRemoteInfo() + " disconnected, clearing call notification");
			currentCallId = -1;
			// Only the tracked call releases the tracked-call routing. Other calls ending leave it
			// in place.
			if (callInfo.getId() == trackedCallId) {
				AudioRouter.getInstance(this).releaseTrackedCall();
				trackedCallId = -1;
			}
            if (recorderId > -1) {
                executor.execute(() -> destroyRecorder());
            }
            // accountAdded is reset on every disconnect, whatever the number of remaining calls.
            accountAdded = false;
			try {
				// Call audio and the stats timer are stopped only when no confirmed call remains.
				// If counting throws, both keep running.
				if (countConfirmedCalls() == 0) {
					AudioRouter.getInstance(this).stopCallAudio();
					if (callStatsTimer != null) {
						callStatsTimer.cancel();
						callStatsTimer = null;
					}
				}
			} catch (PjSipException e) {
				e.printStackTrace();
			}
			NotificationHelper.getInstance(this).cancelCallNotif(callInfo.getRemoteInfo());
			if (callInfo.isRemoteOffer()) {
				if (callInfo.getLastStatusText().equals("Normal call clearing")) {
					// Incoming calls cleared normally get code 0 if they ever connected and 2
					// otherwise. Declines get 2. Any other status also gets 2 plus a missed-call
					// notification, unless the call was completed elsewhere. Outgoing calls always
					// get 1.
					CallLogger.getInstance().logCall(callInfo, callInfo.getConnectDuration() != 0 ? 0 : 2);
				} else if (callInfo.getLastStatusText().equals("Decline")){
					Logger.debug(TAG, "onCallState: call Declined");
					CallLogger.getInstance().logCall(callInfo, 2);
				} else {
					boolean completedElsewhere = false;
					// completedElsewhereCallId is a one-shot marker set by
					// onCallCompletedElsewhere. It is cleared on match so that a later call
					// reusing the same id is still logged and notified as missed.
					if (callId == completedElsewhereCallId) {
						Logger.warn(TAG, "Call completed elsewhere");
						completedElsewhereCallId = -1;
						completedElsewhere = true;
					}
					if (!completedElsewhere) {
						CallLogger.getInstance().logCall(callInfo, 2);
						NotificationHelper.getInstance(this).showMissedCallNotification(callInfo);
					}
				}
			} else {
				CallLogger.getInstance().logCall(callInfo, 1);
			}
			eventBus.n(new CallStateChangedEvent());

			eventBus.n(new CallDisconnectedEvent());
		}

		// Runs one second after every state change. Locks are released only if pjsua then reports
		// zero calls, so a call that starts within that second keeps them.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int callsCount = pjsua.callGetCount();
				Logger.debug(TAG, "calls count: " + callsCount);
				if (callsCount == 0) {
					Logger.debug(TAG, "No more calls, releasing locks...");
					App.getInstance().releaseLocks();
				}
			}
		}, 1000);

		// Ringing is stopped unless the check below finds an incoming call, or an early call with
		// an entry in the incoming-calls cache. If PjSipException is thrown, ringing is left
		// untouched.
		try {
			boolean incomingOrEarly = false;
			List<CallInfo> calls = getCalls();
			for (CallInfo call : calls) {
				String fromExtension = App.getInstance().callsManager.getIncomingCalls().get(call.getCallId());
				boolean hasExtension = fromExtension != null;
				if (callInfo.isIncoming() || (callInfo.isEarly()  && hasExtension)) {
					incomingOrEarly = true;
					break;
				}
			}
			if (incomingOrEarly == false) {
				callNotifier.stopRinging();
			}
		} catch (PjSipException e) {
			e.printStackTrace();
		}
		try {
			// If counting fails, the count is reported as zero.
			audioManager.onCallsCountChanged(countConfirmedCalls());
		} catch (PjSipException e) {
			audioManager.onCallsCountChanged(0);
		}
	}

	@ul.m_2(threadMode = ThreadMode.MAIN)
	public void onEvent(SmsAckEvent event) {
		if (event.getEventIds() != null && !event.getEventIds().isEmpty()) {
			Logger.debug(TAG, "onEvent SmsFetchProcessedEvent");
			PwCommand command = new PwCommand("cmd_sms_ack");
			command.getAction().z("actionid", "ACTION_ACK");
			command.setActionId("ACTION_ACK");
			// If the check on the serialized event ids fails, nothing is sent. Message ids are
			// optional and are left out when their own check fails.
			bj.l_2 eventIds = App.getInstance().gson.A(event.getEventIds(), new TypeToken<List<Integer>>() {}.e());
			if (!eventIds.q()) {
				return;
			}
			command.getAction().w("event_ids", eventIds.h());
			if (event.getMessageIds() != null && !event.getMessageIds().isEmpty()) {
				bj.l_2 messageIds = App.getInstance().gson.A(event.getMessageIds(), new TypeToken<List<Integer>>() {}.e());
				if (messageIds.q()) {
					command.getAction().w("message_ids", messageIds.h());
				}
			}
			apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
				@Override
				public void onResult(PwResponse response) {
					Logger.debug(TAG, "onCompleted: cmd_sms_ack");
				}

				@Override
				public void onError(Throwable t) {
					Logger.debug(TAG, "onError: cmd_sms_ack");
				}
			});
		}
	}

	@Override
	public void onIncomingCall(int accountId, int callId, CallInfo callInfo, String rxData) {
		Logger.debug(TAG, "onIncomingCall accountId=" + accountId + " callId=" + callId + " callInfo=" + callInfo + " rxDataInfo=" + rxData);
		boolean allowIncoming = true;
		if (!App.inForeground) {
			// The notification permission is checked only in the background on Android 13 and
			// later. Earlier versions and the foreground always allow the call.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				if (!PermissionHelper.hasPermission(this, "android.permission.POST_NOTIFICATIONS")) {
					Logger.warn(TAG, "onIncomingCall: App is in background and user hasn't granted notification permissions");
					allowIncoming = false;
				}
			}
		}
		// When incoming calls are ignored, nothing is cached, rung or shown, and the call is left
		// unanswered.
		boolean ignoreIncomingCalls = App.getInstance().prefs.getBoolean("IGNORE_INCOMING_CALLS", false);

		if (ignoreIncomingCalls) {
			return;
		}

		String ext = Utils.getExtension(callInfo.getRemoteInfo());
		String remoteId = findHeaderValue(rxData, remoteIdHeader);
		if (!TextUtils.isEmpty(remoteId)) {
			App.getInstance().callsManager.getHeaderValuesByExtension().put(ext, remoteId);
			App.getInstance().callsManager.getHeaderValuesByCall().put(callInfo.getCallId(), remoteId);
		}
		// Keyed by call id. Removed on disconnect and read by the ringing check in onCallState.
		App.getInstance().callsManager.getIncomingCalls().put(callInfo.getCallId(), callInfo.getRemoteInfo());
		int allCalls[] = pjsua.enumCalls();
		Logger.debug(TAG, "existing calls count: " + allCalls.length);
		String answerAfter = findHeaderValue(rxData, autoAnswerHeader);
		boolean autoAnswer = true;
		// Auto-answer needs three things: the auto-answer header value must contain the header
		// name, there must be exactly one call, and the call must be allowed. enumCalls already
		// includes this incoming call, so a length of 1 means no other call exists.
		if (!answerAfter.contains(autoAnswerHeader) || allCalls.length != 1 || !allowIncoming) {
			autoAnswer = false;
		}
		if (autoAnswer) {
			Logger.debug(TAG, "Analytics don't register auto answer events");
			Logger.debug(TAG, "Answering call automatically...");
			App.getInstance().acquireWakeLocks();
			try {
				pjsua.answerCall(callId, 200);
				AudioRouter.getInstance(this).startCallAudio();
				Intent i = OngoingCallActivity.createIntent(this, callId);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} catch (PjSipException e) {
				e.printStackTrace();
			}
		} else {
			int currentCalls = getCallsCount();
			// Rings only for a lone call while the phone is not in a cellular call, and only if
			// allowed. A lone call during a cellular call falls to the final else and gets the
			// waiting tone.
			if (currentCalls == 1 && isPhoneInCall() == false) {
				if (allowIncoming) {
					AudioRouter.getInstance(this).startRinging("");
				}
			} else if (currentCalls > 1) {
				// With call waiting off, a second call is rejected with SIP 486 and the method
				// returns before any screen or notification.
				boolean callWaitingEnabled = App.getInstance().prefs.getBoolean("CALL_WAITING_ENABLED", true);
				if (!callWaitingEnabled) {
					try {
						pjsua.answerCall(callId, 486);
					} catch (PjSipException e) {
						e.printStackTrace();
					}
					return;
				}
				AudioRouter.getInstance(this).playWaitingTone(1);
			} else {
				AudioRouter.getInstance(this).playWaitingTone(1);
			}
			// The incoming screen and notification are shown even when allowIncoming is false;
			// only the ringing is skipped.
			Intent i = IncomingCallActivity.createIntent(this, callId);
			startActivity(i);
			NotificationHelper.getInstance(this).showCallNotification(callInfo);
		}
	}

	@Override
	public void onIpChangeProgress(int ipChangeOpType, boolean started, IpChangeOpInfo opInfo) {
		Logger.debug(TAG, "onIpChangeProgress ipChangeOpType=" + ipChangeOpType + " status=" + started + " opInfo=" + opInfo);
		callMode = ipChangeOpType;
		eventBus.n(new IpChangeEvent(ipChangeOpType, started, opInfo));

		// rejoin the active call after the IP change
		if ((getCallsCount() <= 0 || ipChangeOpType == 0 || ipChangeOpType == 5) && ipChangeOpType == 5 && currentCallId != -1) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						PwService.this.reinviteCall(currentCallId);
					} catch (PjSipException e) {
						Logger.error(TAG, "Error reinviting call " + currentCallId + " after IP change ops");
						e.printStackTrace();
					}
				}
			}, 1000);
		}
	}
}
