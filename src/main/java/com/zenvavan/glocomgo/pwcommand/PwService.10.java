package com.zenvavan.glocomgo.pwcommand;

import app.groupicon.PhoneNumberUtils;
import app.groupicon.Logger;
import android.app.Service;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.AddToCallResponse;
import com.zenvavan.glocomgo.pw.model.CallForwardingStatusResponse;
import com.zenvavan.glocomgo.pw.model.PinReorderChatSessionResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;

import app.conference.PjsuaAccountManager;
import core.PwAction;
import devicestate.DeviceStateChanged;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.PjsuaListener;

public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {
    public static final String TAG = PwService.class.getSimpleName();
    Handler handler;
    boolean started;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private boolean stopRequested;
    private final IBinder binder = new LocalBinder();
    /**
     * Same instance as EventBus.getDefault(), which some callbacks below use directly.
     */
    EventBus eventBus = EventBus.getDefault();
    /**
     * Copy-on-write so notification loops iterate a snapshot; a listener may add or remove itself
     * during a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();
    private PhoneCallStateListener phoneStateListener;
    private PjsuaAccountManager accountStore;
    private PwConnection apiClient;
    /**
     * Read once from the profile when the service object is created.
     */
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    /**
     * -1 until an active call id is assigned.
     */
    private int activeCallId = -1;

    private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.BlockCallerId event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        final PwAction pwAction = new PwAction("cmd_block_callerid");
        // "block" is 2 when the event asks for the default, otherwise 1 or 0 from the blocked
        // flag; useDefault wins even if blocked is also set.
        if (event.useDefault) pwAction.getAction().addProperty("block", 2);
        else pwAction.getAction().addProperty("block", event.blocked ? 1 : 0);


        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_BLOCK_CALLER_ID call.enqueue onCompleted: " + data);
                        // Success and failure both post CallerIdSettingsUpdated, so a waiting
                        // screen is always answered; only the error variant carries a message.
                        if (data.isSuccess()) {
                            PwService.this.eventBus.post(new PwEvents.CallerIdSettingsUpdated());
                        } else {
                            PwService.this.eventBus.post(new PwEvents.CallerIdSettingsUpdated().withError(data.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_BLOCK_CALLER_ID call.enqueue onError " + throwable);
                        // Transport errors post the same event type as server rejections, with the
                        // throwable's message as the error text.
                        PwService.this.eventBus.post(new PwEvents.CallerIdSettingsUpdated().withError(throwable.getMessage()));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GetCallForwardingStatus event){
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        final PwAction pwAction = new PwAction("cmd_get_call_forwarding_status");

        apiClient.createTypedRequest(pwAction, CallForwardingStatusResponse.class)
                .sendRequest(new PwRequest.Callback<CallForwardingStatusResponse>() {
                    @Override
                    public void onResult(CallForwardingStatusResponse data) {
                        Logger.debug(TAG, "ACTION_GET_CALL_FORWARDING_STATUS response: " + data);
                        // Posts the parsed response object itself, so subscribers must listen for
                        // CallForwardingStatusResponse. Errors below post nothing.
                        EventBus.getDefault().post(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_GET_CALL_FORWARDING_STATUS error: " + throwable);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SetCallForwardingEnabled event){
        // Analytics is recorded before the request is sent and only when enabling, so it counts
        // attempts whether or not the server accepts them.
        if (event.enabled) App.getInstance().notificationManager.getAnalytics().getTracker().trackCallForwarding();
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        final PwAction pwAction = new PwAction("cmd_call_forwarding");

        pwAction.getAction().addProperty("on", event.enabled ? 1 : 0);
        // cf_number is left out when the number is null or empty; TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(event.number)) pwAction.getAction().addProperty("cf_number", event.number);

        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_CALL_FORWARDING call.enqueue onCompleted: " + data);
                        if (data.isSuccess()) {
                            PwService.this.eventBus.post(new PwEvents.CallForwardingSettingsUpdated().withSuccess());
                        } else {
                            PwService.this.eventBus.post(new PwEvents.CallForwardingSettingsUpdated().withError(data.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_CALL_FORWARDING call.enqueue onError " + throwable);
                        PwService.this.eventBus.post(new PwEvents.CallForwardingSettingsUpdated().withError(throwable.getMessage()));
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CheckEnhancedServices event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        fetchEnhancedServices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStateChanged event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        moveToStartedState(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchDashboardData event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        fetchDashboardData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.JoinConference conference) {
        Logger.debug(TAG, "onEvent " + conference);

        final PwAction pwAction = new PwAction("start_conf");
        // The JSON body is filled in place through getAction(), so properties added to this object
        // end up in the sent command.
        final JsonObject object = pwAction.getAction();
        object.addProperty("actionid", "ACTION_JOIN_CONFERENCE");
        object.addProperty("device", 3);
        object.addProperty("number", conference.getNumber());

        String dynamicRoom = conference.getDynamicRoomId();
        // The dynamic-room fields are added whenever the id is non-null, so an empty string still
        // sends dynamic-meetme = 1 with an empty room id.
        if (dynamicRoom != null) {
            object.addProperty("dynamic-meetme", 1);
            object.addProperty("join-dynamic-meetme-id", dynamicRoom);
            Logger.debug(TAG, "JOINING DYNAMIC CONFERENCE: " + dynamicRoom);
        }

        // Conference numbers are sent as given; an empty list sends an empty "numbers" array.
        JsonArray nums = new JsonArray();
        for (String num : conference.getNumbers()) {
            nums.add(num);
        }

        object.add("numbers", nums);
        // The action id is set both inside the JSON body and on the PwAction; the chat and
        // conference commands below follow the same pattern.
        pwAction.setActionId("ACTION_JOIN_CONFERENCE");
        apiClient.createTypedRequest(pwAction, JsonObject.class)
                .sendRequest(new PwRequest.Callback<JsonObject>() {
                    @Override
                    public void onResult(JsonObject jsonObject) {
                        Logger.debug(TAG, "ACTION_JOIN_CONFERENCE call.enqueue onCompleted: " + jsonObject);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_JOIN_CONFERENCE call.enqueue onError " + throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.KickParticipant participant) {
        Logger.debug(TAG, "onEvent " + participant);

        final PwAction pwAction = new PwAction("kick");
        pwAction.getAction().addProperty("actionid", "ACTION_KICK_PARTICIPANT");
        pwAction.getAction().addProperty("bridge_uid", participant.getBridgeUid());
        pwAction.getAction().addProperty("participant_uid", participant.getParticipantUid());
        pwAction.setActionId("ACTION_KICK_PARTICIPANT");

        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onCompleted: " + data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onError " + throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MuteParticipant participant) {
        Logger.debug(TAG, "onEvent " + participant);

        final PwAction pwAction = new PwAction("mute");
        pwAction.getAction().addProperty("actionid", "ACTION_MUTE_PARTICIPANT");
        pwAction.getAction().addProperty("bridge_uid", participant.getBridgeUid());
        pwAction.getAction().addProperty("participant_uid", participant.getParticipantUid());
        // "mute" is sent as the string "1" or "0", whereas the caller-ID and forwarding commands
        // send numeric flags.
        pwAction.getAction().addProperty("mute", participant.isMuted() ? "1" : "0");
        pwAction.setActionId("ACTION_MUTE_PARTICIPANT");

        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onCompleted: " + data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onError " + throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.AddToCall event) {
        Logger.debug(TAG, "onEvent " + event);
        final PwAction pwCommand = new PwAction("add_into_call");
        pwCommand.getAction().addProperty("actionid", "ACTION_ADD_TO_CALL");
        pwCommand.getAction().addProperty("call_id", event.getCallId());
        JsonArray nums = new JsonArray();
        List<String> participantsStripped = event.getNumbers();
        for (String participant : participantsStripped) {
            // Participant numbers are stripped of formatting before sending, unlike the conference
            // numbers in JoinConference.
            nums.add(PhoneNumberUtils.stripFormatting(participant));
        }

        pwCommand.getAction().add("numbers", nums);
        pwCommand.setActionId("ACTION_ADD_TO_CALL");
        Logger.debug(TAG, "ACTION_ADD_TO_CALL pwAction: " + pwCommand);
        apiClient.createTypedRequest(pwCommand, AddToCallResponse.class)
                .sendRequest(new PwRequest.Callback<AddToCallResponse>() {
                    @Override
                    public void onResult(AddToCallResponse data) {
                        Logger.debug(TAG, "ACTION_ADD_TO_CALL call.enqueue onCompleted: " + data);
                        PwEvents.AddToCallResponse response = new PwEvents.AddToCallResponse();
                        // Only a successful reply carries the conference number; a failed one
                        // carries the server's error code and message instead.
                        if (data.isSuccess()) {
                            response.setSuccess(true);
                            response.setConfNumber(data.getConfNumber());
                        }
                        else {
                            response.setErrorMessage(data.getErrorMessage());
                            response.setErrorCode(data.getErrorCode());
                        }
                        eventBus.post(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport failure posts no AddToCallResponse, so subscribers hear
                        // nothing for that request.
                        Logger.debug(TAG, "ACTION_ADD_TO_CALL call.enqueue onError " + throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StartSession event) {
        Logger.debug(TAG, "onEvent" + event);
        Logger.debug(TAG, "The request to create session has been sent");

        //Create request object
        final PwAction pwAction = new PwAction("chat_action_create_session");
        pwAction.getAction().addProperty("actionid", "ACTION_START_SESSION");
        pwAction.getAction().addProperty("remote", event.getRemote());
        Logger.debug(TAG, "pwAction=" + pwAction);
        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                Logger.debug(TAG, "onCompleted: ");

                // A successful reply needs no action here; the created session arrives through
                // later server events.
                if(data.isSuccess()){
                    Logger.debug(TAG,"Do nothing wait for events");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StartGroupSession event) {
        String name = event.getName();
        List<String> participants = event.getParticipants();

        JsonArray participantsArray = new JsonArray();
        for (String part :
                participants) {
            participantsArray.add(part);
        }

        final PwAction pwAction = new PwAction("chat_action_create_group");
        pwAction.getAction().addProperty("actionid", "ACTION_CREATE_GROUP");
        pwAction.getAction().addProperty("name", name);
        pwAction.getAction().add("participants", participantsArray);
        pwAction.setActionId("ACTION_CREATE_GROUP");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                // A successful group creation switches ChatSyncManager into syncing; failures and
                // transport errors leave its state unchanged.
                if (data.isSuccess()) {
                    ChatSyncManager.getInstance().setSyncing(true);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.RenameGroupSession event) {
        Logger.debug(TAG, "onEvent" + event);

        //Create request object
        final PwAction pwAction = new PwAction("chat_action_rename_group");
        pwAction.getAction().addProperty("actionid", "ACTION_RENAME_GROUP");
        pwAction.getAction().addProperty("session_id", event.getSessionId());
        pwAction.getAction().addProperty("name", event.getName());
        pwAction.setActionId("ACTION_RENAME_GROUP");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                data.isSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.LeaveChatSession event) {
        Logger.debug(TAG, "onEvent" + event);

        //Create request object
        final PwAction pwAction = new PwAction("chat_action_leave_group");
        pwAction.getAction().addProperty("actionid", "CHAT_ACTION_LEAVE_GROUP");
        pwAction.getAction().addProperty("session_id", event.getSessionId());
        pwAction.setActionId("CHAT_ACTION_LEAVE_GROUP");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                data.isSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.KickChatParticipant event) {
        Logger.debug(TAG, "onEvent: " + event);

        //Create request object
        final PwAction pwAction = new PwAction("chat_action_kick_participant");
        pwAction.getAction().addProperty("actionid", "CHAT_ACTION_KICK_PARTICIPANT");
        pwAction.getAction().addProperty("session_id", event.getSessionId());
        pwAction.getAction().addProperty("participant", event.getParticipant());
        pwAction.setActionId("CHAT_ACTION_KICK_PARTICIPANT");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                Logger.debug(TAG, "onCompleted: ChatParticipantKick");

                // Error code 1000 is the one failure shown to the user, as the "action not yet
                // supported" toast; every other failure, and every transport error, is only
                // logged.
                if(!data.isSuccess() && data.getErrorCode() == 1000){
                    String message = App.getInstance().getString(R.string.action_not_yet_supported);
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ChatParticipantKick");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteChatSession event) {
        Logger.debug(TAG, "onEvent" + event);

        //Construct the request
        final PwAction pwAction = new PwAction("chat_action_sessions_delete");
        // The action id embeds the session id, e.g. session 42 gives "DELETE_SESS_42", so deletes
        // for different sessions carry different ids.
        pwAction.getAction().addProperty("actionid", "DELETE_SESS_" + event.getSessionId());
        // The command takes an array of sessions; this handler always sends exactly one.
        JsonArray sessions = new JsonArray(1);
        sessions.add(event.getSessionId());

        pwAction.getAction().add("sessions",sessions);
        pwAction.setActionId("DELETE_SESS_" + event.getSessionId());

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                data.isSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MuteChatSession event) {
        Logger.debug(TAG, "Analytics: MuteChatSession");
        // Analytics is recorded before the request is built, so it counts attempts even when
        // apiClient is null or the server rejects the change.
        App.getInstance().notificationManager.getAnalytics().getTracker().trackChatMute();
        Logger.debug(TAG, "onEvent" + event);

        final PwAction command = new PwAction("chat_action_mute");
        command.getAction().addProperty("actionid", "ACTION_MUTE");
        command.getAction().addProperty("session_id", event.sessionId);
        command.getAction().addProperty("muted", event.muted);
        command.setActionId("ACTION_MUTE");

        Logger.debug(TAG, "onEvent: " + command.toString());
        // While apiClient is null the command is not sent at all and no reply event is posted.
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + data);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PinChatSession event) {
        Logger.debug(TAG, "Analytics: PinChatSession");
        App.getInstance().notificationManager.getAnalytics().getTracker().trackChatPin();
        Logger.debug(TAG, "onEvent" + event);

        final PwAction command = new PwAction("chat_action_pin_session");
        // Pin and unpin action ids embed the session id, e.g. session 7 gives
        // "ACTION_PIN_SESSION_7".
        command.getAction().addProperty("actionid", "ACTION_PIN_SESSION_" + event.sessionId);
        command.getAction().addProperty("session_id", event.sessionId);
        // timestamp is optional for pinning and is only sent when non-null.
        if (event.timestamp != null) {
            command.getAction().addProperty("timestamp", event.timestamp);
        }
        command.setActionId("ACTION_PIN_SESSION_" + event.sessionId);

        Logger.debug(TAG, "onEvent: " + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "PwEvents.PinChatSession onCompleted: response: " + data);
                    } else if (data.getErrorCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.UnpinChatSession event) {
        Logger.debug(TAG, "Analytics: UnpinChatSession");
        App.getInstance().notificationManager.getAnalytics().getTracker().trackChatPin();
        Logger.debug(TAG, "onEvent" + event);

        final PwAction command = new PwAction("chat_action_unpin_session");
        command.getAction().addProperty("actionid", "ACTION_UNPIN_SESSION_" + event.sessionId);
        command.getAction().addProperty("session_id", event.sessionId);
        command.setActionId("ACTION_UNPIN_SESSION_" + event.sessionId);

        Logger.debug(TAG, "onEvent: " + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + data);
                    } else if (data.getErrorCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PinReorderChatSession event) {

        Logger.debug(TAG, "onEvent" + event);

        final PwAction command = new PwAction("chat_action_pin_reorder_session");
        command.getAction().addProperty("session_id", event.sessionId);
        command.getAction().addProperty("timestamp", event.timestamp);
        // Unlike the pin and unpin commands, this action id is keyed by the timestamp, not the
        // session id, and no "actionid" property is put into the JSON body.
        command.setActionId("ACTION_PIN_REORDER_SESSION_" + event.timestamp);

        Logger.debug(TAG, "onEvent" + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    Logger.debug(TAG, "onCompleted: response: " + data);
                    // Copies every field of the reply into a PinReorderChatSessionResponse before
                    // posting, because EventBus delivers by class: subscribers to that type
                    // receive this result and nothing posted as a plain PwResponse elsewhere.
                    PwResponse response = new PinReorderChatSessionResponse();
                    response.setErrorCode(data.getErrorCode());
                    response.setErrorMessage(data.getErrorMessage());
                    response.setStatus(data.getStatus());
                    response.setActionId(data.getActionId());
                    response.setResponse(data.getResponse());
                    eventBus.post(response);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                    // A transport failure still posts a PinReorderChatSessionResponse, so a
                    // subscriber gets exactly one reply per request either way; status and
                    // errorCode are both -1 here and the message comes from the throwable.
                    PwResponse response = new PinReorderChatSessionResponse();
                    response.setErrorCode(-1);
                    response.setStatus(-1);
                    response.setErrorMessage(throwable.getMessage());
                    eventBus.post(response);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteChatMessage event) {

        Logger.debug(TAG, "onEvent" + event);

        final PwAction command = new PwAction("chat_action_msgs_delete");
        // The single message id is wrapped in a one-element list so Gson serialises it as the
        // "msg_ids" JSON array the command expects.
        List<String> msgId = new ArrayList<String>();
        msgId.add(event.messageId);
        // The action id embeds the message id, e.g. message "m1" gives
        // "CHAT_ACTION_DELETE_MESSAGES_m1".
        command.getAction().addProperty("actionid", "CHAT_ACTION_DELETE_MESSAGES_" + event.messageId);
        command.getAction().addProperty("session_id", event.sessionId);
        command.getAction().addProperty("everyone", event.everyone);
        // thread_id is only sent for a message inside a thread; a null threadId omits the key
        // entirely.
        if(event.threadId != null) {
            command.getAction().addProperty("thread_id", event.threadId);
        }
        command.getAction().add("msg_ids", App.getInstance().gson.toJsonTree(msgId).getAsJsonArray());
        command.setActionId("CHAT_ACTION_DELETE_MESSAGES_" + event.messageId);

        Logger.debug(TAG, "onEvent: " + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + data);
                    } else if (data.getErrorCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

}
