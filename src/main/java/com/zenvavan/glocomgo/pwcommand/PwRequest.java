/*
 * Sends one command through a RequestPipe and waits on an EventNotifier for either its matching
 * response or a timeout event. sendRequest registers this object as a listener, sends the action
 * text, and arms a timeout keyed by the action id once the send completes. onResponse matches on
 * action name plus action id, cancels that timeout, parses the response with Gson into
 * responseClass, and posts onResult. onEvent treats a string event equal to the action id as
 * expiry and posts onError. Every callback is posted through the handler, and cancel() clears the
 * listener so callbacks already posted do nothing.
 */
package com.zenvavan.glocomgo.pwcommand;

import app.conference.EventNotifier;
import app.conference.PwCommand;
import app.conference.ResponseListener;
import app.groupicon.Logger;

import android.os.Handler;

import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.App;

public class PwRequest<T> implements ResponseListener {

    public final static String LOG_TAG = "PwRequest";
    /**
     * The Gson-parsed response of type responseClass; it is an Object so subclasses can fill it
     * in.
     */
    protected Object result;
    /**
     * Set by a matched response or a timeout; once it is set, onEvent ignores further events.
     */
    protected boolean done;
    /**
     * Set by cancel() or by a timeout; onResponse then returns at once.
     */
    protected boolean cancelled;
    protected Handler handler;
    private PwCommand request;
    protected Callback listener;

    private RequestPipe requestPipe;
    protected EventNotifier responsePipe;
    /**
     * Zero, the default, selects startDefaultTimeout.
     */
    private long timeoutMillis;
    protected Class responseClass;


    public interface Callback<T> {
        void onResult(T object);
        void onError(Throwable t);
    }

    public PwRequest(RequestPipe requestPipe, EventNotifier responsePipe, PwCommand request,
                     Class responseClass, Handler handler) {
        this.requestPipe = requestPipe;
        this.responsePipe = responsePipe;
        this.request = request;
        this.handler = handler;
        this.responseClass = responseClass;
    }

    @Override
    public void onResponse(JsonObject response) {
        if (cancelled)
            return;
        if (response.has("type") && response.get("type").getAsString()
                .equals("response")) {
            String action = response.get("action").getAsString();
            // Captured before the request's id may be cleared below, so the timeout is cancelled
            // under the id it was armed with. For example, with a request id of 7 and a same-named
            // response that has no actionid, the id becomes "", "" matches "", and cancelTimeout
            // receives 7.
            String armedId = request.getActionId();
            String id = "";
            if (response.has("actionid")) {
                id = response.get("actionid").getAsString();
            } else if (action.equals(request.getActionName())) {
                // the response to this action carries no action id, so clear the request's to let
                // them match (another action's response leaves it, or this request's answer is lost)
                request.setActionId("");
            }
            // Both values must match, so a response carrying another request's actionid under the
            // same action name is skipped.
            if (action.equals(request.getActionName()) && id.equals(request.getActionId())) {
                responsePipe.cancelTimeout(armedId);
                result = App.getInstance().gson.fromJson(response, responseClass);
                done = true;
                responsePipe.unregisterListener(this);
            }
        }
        if (done && listener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because cancel() may clear the listener between the post and
                    // this run.
                    if (listener != null)
                        listener.onResult(result);
                }
            });
    }

    @Override
    public void onEvent(Object ev) {
        // The event is the id of an expired timeout; non-string events and events arriving after
        // done are ignored.
        if (!done && ev != null && ev instanceof String && request != null
                && request.getActionId() != null) {
            final String id = (String) ev;
            if (request.getActionId().equals(id)) {
                responsePipe.unregisterListener(this);
                // Marks the request as cancelled so that a late response arriving after the
                // timeout is discarded.
                cancelled = true;
                done = true;
                if (listener != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onError(new Throwable("onPwTimeoutResponse " + id));
                        }
                    });
            }
        }
    }

    public void cancel() {
        cancelled = true;
        listener = null;
        responsePipe.unregisterListener(this);
    }

    /**
     * Same as sendRequest.
     */
    public void enqueue(final Callback<T> callback) {
        sendRequest(callback);
    }

    public void sendRequest(final Callback<T> callback) {
        // Without a pipe nothing is sent, the listener is not stored and the callback is never
        // invoked.
        if (requestPipe == null)
            return;

        this.listener = callback;

        try {
            // Registered before sending, so a reply that arrives at once is not missed.
            responsePipe.registerListener(this);
            requestPipe.send(request.getAction().toString(), new RequestPipe.ResponseCallback() {
                @Override
                public void onSent() {
                    Logger.debug(LOG_TAG, "PwRequestPipe.PwRequestListener onDone");
                    // A timeout is armed only after a successful send, only with a non-empty
                    // action id, and never for chat_action_sync.
                    if (request.getActionId() != null && !request.getActionId().isEmpty()
                            && handler != null && !request.getActionName().equals("chat_action_sync")
                            && responsePipe != null) {
                        // setTimeout(30) gives 30000 ms here; without a timeout value, the pipe's
                        // default is used.
                        if (timeoutMillis > 0)
                            responsePipe.startTimeout(request.getActionId(), timeoutMillis);
                        else
                            responsePipe.startDefaultTimeout(request.getActionId());
                    }
                }

                @Override
                public void onError(final Throwable t) {
                    responsePipe.unregisterListener(PwRequest.this);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onError(t);
                        }
                    });
                }
            });

        } catch (final Exception e) {
            // Reached if registering or sending throws; the error is posted only when a callback
            // was given, and unregistration then happens on the handler's thread.
            e.printStackTrace();
            Logger.debug(LOG_TAG, "PwCommand requestPipe: " + requestPipe);
            Logger.debug(LOG_TAG, "PwCommand responsePipe: " + responsePipe);
            if (callback != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onError(e);
                        responsePipe.unregisterListener(PwRequest.this);
                    }
                });
        }
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * The same timeout given in seconds.
     */
    public void setTimeout(long timeoutSeconds) {
        // For example, 5 seconds becomes 5000 ms.
        setTimeoutMillis(timeoutSeconds * 1000L);
    }
}
