/*
 * Gathers a multi-message init exchange. It waits for an init response whose state is begin, then
 * buffers each message with another action until an init message with state end arrives. That end
 * message is parsed into the result, which carries the buffered messages, and is delivered on the
 * handler's thread. Unlike the base request, it matches by action and state, not by action id, and
 * it shares result, done, cancelled and listener with PwRequest.
 */
package com.zenvavan.glocomgo.pwcommand;

import app.conference.EventNotifier;
import app.conference.InitResponse;
import app.conference.PwCommand;
import app.groupicon.Logger;

import android.os.Handler;

import com.google.gson.JsonObject;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

public class InitPwCommand extends PwRequest<InitResponse> {

    private static final String LOG_TAG = "InitPwCommand";
    /**
     * Set by the begin message and cleared by the end message; while it is true, incoming messages
     * are buffered instead of being matched.
     */
    private boolean initInProgress;
    /**
     * Messages received between begin and end, kept in order of arrival; the list is never
     * cleared.
     */
    private List<JsonObject> initMessages = new ArrayList<>();


    public InitPwCommand(RequestPipe requestPipe, EventNotifier responsePipe, PwCommand request, Handler handler) {
        super(requestPipe, responsePipe, request, InitResponse.class, handler);
    }

    @Override
    public void onResponse(JsonObject response) {
        Logger.debug(LOG_TAG, "onPwResponse: " + response);
        if (cancelled)
            return;
        if (initInProgress) {
            String action = response.get("action").getAsString();
            if (action.equals("init")) {
                String state = response.get("state").getAsString();
                if (state.equals("end")) {
                    initInProgress = false;
                    // The end message itself becomes the result, and the whole buffered list is
                    // attached to it.
                    result = App.getInstance().gson.fromJson(response, responseClass);
                    ((InitResponse) result).setInitResponses(initMessages);
                    done = true;
                    responsePipe.unregisterListener(this);
                }
            } else if (initInProgress){
                // Any non-init message is kept while init runs, whatever its type; an init message
                // with a state other than end is dropped.
                initMessages.add(response);
            }
        } else {
            // Before begin, only a message whose type is response, action is init and state is
            // begin counts; everything else is ignored.
            if (response.has("type") && response.get("type").getAsString()
                    .equals("response")) {
                String action = response.get("action").getAsString();
                if (action.equals("init")) {
                    String state = response.get("state").getAsString();
                    if (state.equals("begin"))
                        initInProgress = true;
                }
            }
        }
        if (done && listener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
    }
}
