/*
 * Requests the info for one chat message over a PwConnection and hands the outcome to one of two
 * caller-supplied callbacks. fetchMessageInfo builds a chat_action_message_info command, stores
 * its action id in pwActionId and sends it with the listener built in the constructor. When a
 * reply arrives, the listener acts on it only if its action id equals pwActionId, so replies meant
 * for other requests are ignored. A success passes the response to the success callback, while
 * failures pass a string from app resources to the failure callback. fetchMessageInfo must run
 * before getPwActionId is read, or the getter throws.
 */
package app.chat.action;

import app.chat.model.FetchMessageInfoResponse;
import app.conference.PwCommand;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwRequest;
import com.zenvavan.glocomgo.pwcommand.PwConnection;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.groupicon.Logger;

public final class FetchMessageInfo extends PwEvents.PwEvent {
    public static final int DEFAULT_SIZE = 8;
    public static final Companion Companion = new Companion(null);
    private final Function1<FetchMessageInfoResponse, Unit> onMessageInfoSuccessfullyFetched;
    private final Function1<String, Unit> onMessageInfoUnsuccessfullyFetched;
    private final String sessionId;
    private final String msgId;
    /**
     * Built once in the constructor and reused by each fetchMessageInfo call on this object.
     */
    private final PwRequest.Callback<FetchMessageInfoResponse> listener;
    /**
     * Stays null until fetchMessageInfo assigns it with a non-null connection; reading it through
     * getPwActionId before then throws.
     */
    public String pwActionId;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @SuppressWarnings("unchecked")
    public FetchMessageInfo(String sessionId, String msgId, Function1<? super FetchMessageInfoResponse, Unit> onMessageInfoSuccessfullyFetched, Function1<? super String, Unit> onMessageInfoUnsuccessfullyFetched) {
        this.sessionId = sessionId;
        this.msgId = msgId;
        // Unchecked casts narrow the wildcard parameter types for storage, and the annotation on
        // the constructor silences the warning they raise.
        this.onMessageInfoSuccessfullyFetched = (Function1<FetchMessageInfoResponse, Unit>) onMessageInfoSuccessfullyFetched;
        this.onMessageInfoUnsuccessfullyFetched = (Function1<String, Unit>) onMessageInfoUnsuccessfullyFetched;
        this.listener = new PwRequest.Callback<FetchMessageInfoResponse>() {
            @Override
            public void onResult(FetchMessageInfoResponse response) {
                Logger.debug("FetchMessageInfo", "onCompleted: " + response);
                if (response != null) {
                    FetchMessageInfo outer = FetchMessageInfo.this;
                    Logger.debug("FetchMessageInfo", "response.actionId: " + response.getActionId() + " vs pwActionId: " + outer.getPwActionId());
                    // A reply whose action id differs, such as one built from another msgId, calls
                    // neither callback.
                    if (Intrinsics.areEqual(response.getActionId(), outer.getPwActionId())) {
                        if (response.isSuccess()) {
                            Logger.debug("FetchMessageInfo", "Response: " + response);
                            outer.getOnMessageInfoSuccessfullyFetched().invoke(response);
                        } else if (response.getErrorCode() == 1000) {
                            String actionNotSupported = App.getInstance().getString(R.string.action_not_yet_supported_breakline);
                            outer.getOnMessageInfoUnsuccessfullyFetched().invoke(actionNotSupported);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug("FetchMessageInfo", "onError: " + (throwable != null ? throwable.getLocalizedMessage() : null));
                // Every transport error reports the same error_fetching_data string, whatever the
                // throwable holds.
                String string = App.getInstance().getString(R.string.error_fetching_data);
                FetchMessageInfo.this.getOnMessageInfoUnsuccessfullyFetched().invoke(string);
            }
        };
    }

    public final void fetchMessageInfo(PwConnection pwConnection) {
        Logger.debug("FetchMessageInfo", "fetchMessageInfo: " + this.sessionId + ", msgId: " + this.msgId);
        // A null connection sends nothing and leaves pwActionId unset.
        if (pwConnection != null) {
            // Example: msgId "42" gives "CHAT_ACTION_MESSAGE_INFO42", with no separator; the same
            // id goes in the payload and on the command, and it is what the listener compares
            // replies against.
            setPwActionId("CHAT_ACTION_MESSAGE_INFO" + this.msgId);
            PwCommand pwActionMsgInfo = new PwCommand("chat_action_message_info");
            pwActionMsgInfo.getAction().addProperty("actionid", getPwActionId());
            pwActionMsgInfo.getAction().addProperty("session_id", this.sessionId);
            pwActionMsgInfo.getAction().addProperty("msg_id", this.msgId);
            pwActionMsgInfo.setActionId(getPwActionId());
            pwConnection.createTypedRequest(pwActionMsgInfo, FetchMessageInfoResponse.class).sendRequest(this.listener);
        }
    }

    public final void setPwActionId(String str) {
        this.pwActionId = str;
    }

    public final void unregister() {
        // Posts this object itself to the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }

    public final Function1<FetchMessageInfoResponse, Unit> getOnMessageInfoSuccessfullyFetched() {
        return this.onMessageInfoSuccessfullyFetched;
    }

    public final Function1<String, Unit> getOnMessageInfoUnsuccessfullyFetched() {
        return this.onMessageInfoUnsuccessfullyFetched;
    }

    public final String getPwActionId() {
        String str = this.pwActionId;
        if (str != null) {
            return str;
        }
        // Throws Kotlin's uninitialized-property exception when read before fetchMessageInfo, so
        // the return below is not reached in that case.
        Intrinsics.throwUninitializedPropertyAccessException("pwActionId");
        return null;
    }
}
