package com.zenvavan.glocomgo.pwcommand;
import app.groupicon.Logger;
import app.notify.ConnectivityChanged;
import app.notify.NotificationHelper;
import app.conference.PjsuaAccountManager;
import core.PwCommand;
import app.conference.VolumeObserver;
import app.settings.ChatSession;
import app.settings.Extension;
import audio.AudioRouter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.q0_2;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.CallerIdNumbersResponse;
import com.zenvavan.glocomgo.pw.model.CallsResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.utils.PjSipException;

/**
 * Bound Android service that receives PwConnection events and pjsua callbacks, and acts as its own
 * lifecycle owner.
 */
public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {

	public static final String TAG;

	private final q0_2 lifecycleRegistry = new q0_2(this);

	private ConnectionMode settings = App.getInstance().profile.getConnectionMode();

	boolean started;

	BroadcastReceiver receiver;
	Handler handler;

	private Pjsua pjsua;
	private Executor executor;

	private final IBinder binder = new LocalBinder();

	/**
	 * Holds the type of the last active network seen by the connectivity receiver, or -1 when
	 * there is none.
	 */
	int activeCallId = -1;

	private TelephonyManager telephonyManager;
	private AudioRouter callNotifier;
	private PjsuaAccountManager accountStore;
	ul.c_2 eventBus = ul.c_2.d();
	private PwConnection apiClient;
	private boolean destroyed = false;
	private VolumeObserver volumeObserver;
	private boolean chatFetchInProgress = false;

	private boolean chatModifiedFetchInProgress = false;
	private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();
	private int activeCallId5 = -1;
	private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;

	void registerConnectivityReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.debug(TAG, "onReceive " + ConnectivityManager.CONNECTIVITY_ACTION);
				// Broadcasts can still arrive after destroy, so nothing is reconnected or posted
				// in that case.
				if (destroyed) {
					Logger.warn(TAG, "PwService destroyed, not handling network change" );
					disableEchoCancel();
					return;
				}
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				ConnectivityChanged connectivityChanged = new ConnectivityChanged();
				connectivityChanged.markConnected();
				if (activeNetwork != null) {
					Logger.info(TAG, "currentNetworkType: " + activeCallId + "  activeNetwork type: " + activeNetwork.getType());
					// Only a change of network type reconnects and posts an event, so repeated
					// broadcasts for the same network do nothing.
					if (activeCallId != activeNetwork.getType()) {
						activeCallId = activeNetwork.getType();
						// A reconnect is started only for a logged-in profile that is not in the
						// middle of logging out.
						if (App.getInstance().profile.isLoggedIn() && !App.getInstance().profile.isLoggingOut()) {
							Logger.debug("TAG", "onReceive:Create and connect network changed");
							startPwConnection();
						}
						if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
							connectivityChanged.markMobile();
						} else {
							connectivityChanged.markNonMobile();
						}
						eventBus.n(connectivityChanged);
					}
				} else {
					// Resetting to -1 makes the next available network, of any type, count as a
					// change.
					activeCallId = -1;
					App.getInstance().connectionStatus.setPwStatus(false, 0, "Network not available");
					if (apiClient != null) {
						apiClient.disconnectAsync(new PwConnection.DisconnectCallback() {
							@Override
							public void onDisconnected() {
								Logger.debug(TAG, "PwConnection destroyed, no network connectivity" );
							}
						});
					}
					disableEchoCancel();
					eventBus.n(new ConnectivityChanged(-1));
				}
			}
		};
		// The flag value 4 is ContextCompat.RECEIVER_NOT_EXPORTED, so other apps cannot deliver
		// this broadcast to the receiver.
		androidx.core.content.ContextCompat.registerReceiver(this, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),4);
	}

	public void deleteAccount() {
		if (pjsua != null && pjsua.accountGetCount() > 0) {
			try {
				accountStore.clearAccount();
				// The count is read again after clearAccount, so accountDelete(0) runs only if an
				// account still remains.
				if (pjsua.accountGetCount() != 0) {
					pjsua.accountDelete(0);
				}
			} catch (PjSipException e) {
				e.printStackTrace();
			}
		}
	}

	public void holdCall(int callId) throws PjSipException {
		Logger.debug(TAG, "holdCall callId="  + callId);
		pjsua.callSetHold(callId, null);
	}

	public synchronized void registerVolumeObserver() {
		Context applicationContext = getBaseContext();
		// The registered flag keeps the observer from being added twice. It watches
		// Settings.System and all descendant URIs.
		if (applicationContext != null && volumeObserver != null && !volumeObserver.isRegistered()) {
			Logger.debug(TAG, "printLooper: registerVolumeClickListener: registring ...");
			applicationContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
			volumeObserver.setRegistered(true);
		}
	}

	public void holdCallsExcept(int excepCall) throws PjSipException {
		Logger.debug(TAG, "holdCallsExcept callId=" + excepCall);
		int[] callIds = pjsua.enumCalls();
		for (int i = 0; i < callIds.length; i++) {
			// Every call except excepCall is put on hold. If excepCall is not among the calls, all
			// of them are held.
			if (callIds[i] != excepCall) {
				pjsua.callSetHold(callIds[i], null);
			}
		}
	}

	public void reinviteCall(int callId) throws PjSipException {
		Logger.debug(TAG, "reinviteCall callId="  + callId);
		pjsua.callReinvite(callId);
		// Remembers the last call that was reinvited.
		activeCallId5 = callId;
	}

	public void reinviteCurrentCall() throws PjSipException {
		Logger.debug(TAG, "reinviteCurrentCall");
		int[] activeCalls = pjsua.enumCalls();
		if (activeCalls.length > 0) {
			// Only the first enumerated call is reinvited. With no calls, nothing happens.
			reinviteCall(activeCalls[0]);
		}
	}

	public void restartPjsua(boolean force) {
		Logger.debug(TAG, "restartPjsua force=" + force);

		// Without force, a restart is refused while any call exists. The restart itself runs on
		// the executor, not on the caller's thread.
		if (!force && pjsua.callGetCount() != 0) {
			Logger.warn(TAG, "Not restarting pjsua, there are groupActive calls" );
		} else {
			if (force) {
				NotificationHelper.getInstance(this).cancelDefaultNotif();
			}
			executor.execute(() -> destroyAndRestartPjsua());
		}
	}

	public synchronized void executePendingChatAldeNoSync() {
		Logger.debug(TAG, "executePendingChatAldeNoSyncJob");
		// While a job is queued, later calls return at once. Because the method is synchronized,
		// the check and the set cannot interleave between callers.
		if (chatModifiedFetchInProgress) {
			return;
		}
		chatModifiedFetchInProgress = true;
		App.getInstance().executors().networkIO().execute(() -> executePendingChatAldeNoSyncJob());
	}

	public synchronized void executePendingChatSync() {
		Logger.debug(TAG, "executePendingChatSyncJob");
		if (chatFetchInProgress) {
			Logger.warn(TAG, "executePendingChatSyncJob: SYNC ALREADY RUNNING" );
		}  else {
			chatFetchInProgress = true;
			App.getInstance().executors().networkIO().execute(new Runnable() {
				@Override
				public void run() {
					ChatSession session = App.roomDb.chatSessionDao().getFirstPending();
					if (session != null) {
						// Sessions with a thread id are fetched as thread messages, and all others
						// as chat messages.
						if (!TextUtils.isEmpty(session.getThreadId())) {
							fetchThreadMessagesJob(session);
						} else {
							fetchChatMessages(session);
						}
					} else {
						// This method clears the flag only when no session is pending. The
						// scheduled messages are sent after that.
						chatFetchInProgress = false;
						sendScheduledMessages();
					}
				}
			});
		}
	}

	public void retryRegisterIfNeeded(String from) {
		// The preference defaults to true when unset. It is read on the caller's thread and passed
		// to the executor.
		boolean sipoverMobile = App.getInstance().prefs.getBoolean("sipOverMobile", true);
		Logger.debug(TAG, "retryRegisterIfNeeded from=" + from + " sipovermobile:" + sipoverMobile + " isMobile:" + App.getInstance().isMobileDataConnected());
		executor.execute(()->addAccountIfAllowed(sipoverMobile));
	}

	public void fetchCallerIdNumbers() {
		Logger.debug(TAG, "fetchCallerIdNumbers");
		PwCommand command = new PwCommand("cmd_get_callerid_numbers");
		PwResponseRequest<CallerIdNumbersResponse> request =
				apiClient.createTypedRequest(command, CallerIdNumbersResponse.class);
		request.sendRequest(new PwResponseRequest.Callback<CallerIdNumbersResponse>() {
			@Override
			public void onResult(CallerIdNumbersResponse result) {
				Logger.debug(TAG, "ACTION_CALLER_ID_NUMBERS call.enqueue onCompleted: " + result);
				if (result.isSuccess()) {
					eventBus.n(result);
				}
			}

			@Override
			public void onError(Throwable error) {
				Logger.debug(TAG, "ACTION_CALLER_ID_NUMBERS call.enqueue onError " + error);
				// On error, EnhancedServicesUpdated is posted. A result that is not a success
				// posts nothing.
				eventBus.n(new PwEvents.EnhancedServicesUpdated());
			}
		});
	}

	public boolean isConnectionReady() {
		if (apiClient == null) {
			return true;
		}
		return apiClient.authPending;
	}

	public void fetchCalls() {
		Logger.debug(TAG, "fetchCalls");
		PwCommand command = new PwCommand("cmd_calls");
		command.setActionId("ACTION_CALLS");
		PwResponseRequest<CallsResponse> request =
				apiClient.createTypedRequest(command, CallsResponse.class);
		request.sendRequest(new PwResponseRequest.Callback<CallsResponse>() {
			@Override
			public void onResult(CallsResponse result) {
				Logger.debug(TAG, "ACTION_CALLS call.enqueue onCompleted: " + result);
				Logger.debug(TAG, "ACTION_CALLS success: " + result.isSuccess());
				// The calls cache and conferences are updated only on success, but
				// ActiveCallsFetched is posted either way.
				if (result.isSuccess()) {
					App.getInstance().callsManager.setCalls(result.getCalls());
					processConferences(result.getConferences());
				}
				Logger.debug(TAG, "calls in callsManager: " + App.getInstance().callsManager.getCalls());
				eventBus.n(new PwEvents.ActiveCallsFetched().setResponse(result));
			}

			@Override
			public void onError(Throwable error) {
				Logger.debug(TAG, "call.enqueue onError " + error);
				PwEvents.PwResponse activeCallsFetched = new PwEvents.ActiveCallsFetched();
				activeCallsFetched.setErrorMessage(error.getMessage());
				// An error code of -1 marks a request that failed without a response.
				activeCallsFetched.setErrorCode(-1);
				eventBus.n(activeCallsFetched);
			}
		});
	}

	public void sendDtmf(int callId, String digits) throws PjSipException {
		Logger.debug(TAG, "sendDtmf callId=" + callId + " digits=" + digits);
		pjsua.callDialDtmf(callId, digits);
	}

	public void requestChatParticipants(long id, String chatId) {
		PwCommand command = new PwCommand("chat_action_participants");
		command.getParams().z("actionid", "CP_" + chatId);
		command.getParams().z("session_id", chatId);
		command.setActionId("CP_" + chatId);
		// The command is built before this check. Without a client, the request is dropped and
		// neither callback runs.
		if (apiClient == null) {
			return;
		}
		PwResponseRequest<FetchParticipantsResponse> request =
				apiClient.createTypedRequest(command, FetchParticipantsResponse.class);
		request.sendRequest(new PwResponseRequest.Callback<FetchParticipantsResponse>() {
			@Override
			public void onResult(FetchParticipantsResponse result) {
				ChatSyncManager.getInstance().syncParticipantsState(id, chatId, result);
			}

			@Override
			public void onError(Throwable error) {
			}
		});
	}

	@Override
	public void onConnected() {
		Logger.debug(TAG, "onPwConnected");
		// An existing client logs in. Without one, a new connection is started instead.
		if (apiClient != null) {
			apiClient.login();
		} else {
			startPwConnection();
		}
	}

	public void requestChatGroupParticipants(long id, String chatId) {
		PwCommand command = new PwCommand("chat_action_participants");
		command.getParams().z("actionid", "CPG_" + chatId);
		command.getParams().z("session_id", chatId);
		command.setActionId("CPG_" + chatId);
		PwResponseRequest<FetchParticipantsResponse> request =
				apiClient.createTypedRequest(command, FetchParticipantsResponse.class);
		request.sendRequest(new PwResponseRequest.Callback<FetchParticipantsResponse>() {
			@Override
			public void onResult(FetchParticipantsResponse result) {
				// Participant state is synced before filtering, even when the list is empty.
				ChatSyncManager.getInstance().syncParticipantsState(id, chatId, result);
				if (result.getParticipants() == null || result.getParticipants().size() == 0) {
					return;
				}
				ArrayList<String> destinations = new ArrayList<>();
				for (FetchParticipantsResponse.Participant participant : result.getParticipants()) {
					// The own user is excluded. If only the own user takes part, no conference is
					// started.
					if (!App.getInstance().profile.getUserId().equals(participant.getUserId())) {
						destinations.add(participant.getUserId());
					}
				}

				if (destinations.size() < 1) {
					return;
				}

				// from dest take legit calldest
				App.getInstance().executors().diskIO().execute(new Runnable() {
					@Override
					public void run() {
						List<Extension> list =
								App.roomDb.extensionDao().getByUserIds(destinations);
						if (list != null && list.size() > 0) {
							ArrayList<String> callDests = new ArrayList<>();
							for (Extension e : list) {
								callDests.add(e.getExtension());
							}
							PwEvents.StartConference startConference = new PwEvents.StartConference();
							startConference.setDestinations(callDests);
							startConference.setFromChat(true);
							ul.c_2.d().n(startConference);
						}
					}
				});
			}

			@Override
			public void onError(Throwable error) {
			}
		});
	}
}
