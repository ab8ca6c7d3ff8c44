/*
 * Sends one command over a request pipe and waits on a response pipe for the reply with the same
 * action name and action id. execute blocks the caller until that reply arrives, while enqueue
 * reports the result to a Callback through the main-thread handler. Both register this object as a
 * response listener before writing. After a successful write, a timeout keyed by the action id is
 * posted to the response pipe. onPwResponse or onPwTimeoutResponse then set the volatile flags
 * that end the wait, and the listener is unregistered.
 */
package com.zenvavan.glocomgo.pw;

import android.os.Handler;

import com.zenvavan.glocomgo.App;
import app.groupicon.Logger;
import com.google.gson.JsonObject;

@SuppressWarnings("unchecked")
public class PwCommand implements PwResponseListener, PwAction {
    public static final String TAG = PwCommand.class.getSimpleName();
    protected PwResponsePipe pwResponsePipe;
    private PwRequestPipe pwRequestPipe;
    private PwCommandBody pwCommandBody;
    protected Class responseClass;
    /**
     * Set by cancel() or by a timeout for this id; once true, execute returns resp without writing
     * and onPwResponse ignores every message.
     */
    protected volatile boolean canceled;
    protected volatile Throwable throwable;
    protected Object resp;
    /**
     * True after a matching reply or a timeout for this id; it ends execute's wait loop and
     * decides whether onPwResponse posts onCompleted.
     */
    protected volatile boolean gotMatchingResponse;
    protected Handler mainThreadHandler;

    @SuppressWarnings("unchecked")
    public PwCommand(PwRequestPipe pwRequestPipe,
                     PwResponsePipe pwResponsePipe,
                     PwCommandBody pwCommandBody,
                     Class responseClass,
                     Handler mainThreadHandler) {
        this.pwRequestPipe = pwRequestPipe;
        this.pwResponsePipe = pwResponsePipe;
        this.pwCommandBody = pwCommandBody;
        this.mainThreadHandler = mainThreadHandler;
        this.responseClass = responseClass;
    }

    @Override
    public Object execute() throws Exception {
        if (canceled) {
            return resp;
        }
        // Registering before the write means a reply delivered during or right after the write
        // still reaches onPwResponse.
        pwResponsePipe.registerListener(this);
        pwRequestPipe.write(pwCommandBody.getAction().toString(), new PwRequestPipe.PwRequestListener() {
            @Override
            public void onDone() {
                Logger.debug(TAG, "PwRequestPipe.PwRequestListener onDone");
                // Timeouts are matched by action id, so none is armed when the id is null or empty
                // or there is no main-thread handler.
                if (pwCommandBody.getActionId() != null && !pwCommandBody.getActionId().isEmpty() && mainThreadHandler != null) {
                    if (pwResponsePipe != null) {
                        pwResponsePipe.postTimeoutMessage(pwCommandBody.getActionId());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "PwRequestPipe.PwRequestListener onError");
                PwCommand.this.throwable = throwable;
            }
        });

        // Set only if onError has already run by the time write returns. A later error ends the
        // wait below.
        if (throwable != null) {
            throw new Exception(throwable);
        }

        // Busy-wait until a matching response, a timeout or a write error arrives
        while (!canceled && !gotMatchingResponse && throwable == null) {

        }

        // Reached on a match, timeout, cancel or write error; after a timeout resp is still null,
        // so execute returns null instead of throwing.
        pwResponsePipe.unregisterListener(this);
        if (throwable != null) {
            throw new Exception(throwable);
        }

        return resp;
    }

    protected Callback callback;

    @Override
    public void enqueue(Callback callback) {
        // Without a request pipe nothing is written and the callback is never called.
        if (pwRequestPipe == null) {
            return;
        }

        this.callback = callback;
        try {
            pwResponsePipe.registerListener(this);
            pwRequestPipe.write(pwCommandBody.getAction().toString(), new PwRequestPipe.PwRequestListener() {
                @Override
                public void onDone() {
                    Logger.debug(TAG, "PwRequestPipe.PwRequestListener onDone");
                    if (pwCommandBody.getActionId() != null && !pwCommandBody.getActionId().isEmpty()
                            && mainThreadHandler != null && !pwCommandBody.getActionName().equals("chat_action_sync")) {
                        if (pwResponsePipe != null) {
                            pwResponsePipe.postTimeoutMessage(pwCommandBody.getActionId());
                        }
                    }
                }

                @Override
                public void onError(final Throwable throwable) {
                    // The listener is removed before the error is posted, since no reply can
                    // follow a failed write.
                    pwResponsePipe.unregisterListener(PwCommand.this);
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PwCommand.this.callback != null) {
                                PwCommand.this.callback.onError(throwable);
                            }
                        }
                    });
                }
            });
        } catch (final Exception e) {
            // Synchronous failures from registering or writing are posted to the callback on the
            // main thread, and the listener is unregistered inside that posted runnable.
            e.printStackTrace();
            Logger.debug(TAG, "PwCommand requestPipe: " + pwRequestPipe);
            Logger.debug(TAG, "PwCommand responsePipe: " + pwResponsePipe);
            if (callback != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PwCommand.this.callback != null) {
                            PwCommand.this.callback.onError(e);
                        }
                        PwCommand.this.pwResponsePipe.unregisterListener(PwCommand.this);
                    }
                });
            }
        }
    }

    @Override
    public void onPwResponse(JsonObject response) {
        if (canceled) {
            return;
        }

        if (response.has("type")) {
            if (response.get("type").getAsString().equals("response")) {
                String action = response.get("action").getAsString();
                // armedId keeps the id as it was when the timeout was posted, because the block
                // below may clear it. Example: id "42" and a reply for this action with no
                // "actionid" clears the id to "", so "" matches "" and the timeout for "42" is
                // removed.
                String armedId = pwCommandBody.getActionId();
                String actionId;
                if (response.has("actionid")) {
                    actionId = response.get("actionid").getAsString();
                } else {
                    actionId = "";
                    // A response to this action without "actionid" clears this command's own id,
                    // so the match below depends on the action name alone.
                    if (action.equals(pwCommandBody.getActionName())) {
                        pwCommandBody.setActionId("");
                    }
                }
                // A reply that carries "actionid" must equal the current id; with id "7", a reply
                // with "8" for the same action is ignored and waiting continues.
                if (action.equals(pwCommandBody.getActionName()) && actionId.equals(pwCommandBody.getActionId())) {
                    pwResponsePipe.removeTimeoutMessage(armedId);
                    // resp is written before the volatile flag, so a thread that sees
                    // gotMatchingResponse as true also sees resp.
                    resp = App.getInstance().gson.fromJson(response, responseClass);
                    gotMatchingResponse = true;
                    pwResponsePipe.unregisterListener(this);
                }
            }
        }

        // The callback field is read again on the main thread, so a cancel() between posting and
        // running suppresses onCompleted.
        if (gotMatchingResponse) {
            if (callback != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Callback c = callback;
                        if (c != null) {
                            c.onCompleted(resp);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPwTimeoutResponse(final Object actionId) {
        // Only a timeout whose id equals the command's current action id counts, and none after a
        // matching reply.
        if (!gotMatchingResponse && actionId != null && actionId instanceof String && pwCommandBody != null
                && pwCommandBody.getActionId() != null) {
            final String id = (String) actionId;
            if (pwCommandBody.getActionId().equals(id)) {
                pwResponsePipe.unregisterListener(this);
                // Setting both flags ends execute's wait and makes onPwResponse ignore later
                // replies; the callback receives a Throwable naming the id.
                this.canceled = true;
                this.gotMatchingResponse = true;
                if (callback != null) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(new Throwable("onPwTimeoutResponse " + id));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Clearing callback makes any runnable already posted skip its call, and canceled ends
     * execute's wait loop.
     */
    public void cancel() {
        this.canceled = true;
        this.callback = null;
        pwResponsePipe.unregisterListener(this);
    }

    public interface Callback<T> {
        void onCompleted(T result);
        void onError(Throwable e);
    }
}
