/*
 * Waits for an init exchange on the response pipe. A response with action init and state begin
 * opens it, and the init message with state end closes it. Each message in between that is not an
 * init message is collected. The end message is parsed into responseClass and given the collected
 * messages. The command then stops listening and posts the callback to the main thread.
 */
package com.zenvavan.glocomgo.pw;

import android.os.Handler;

import com.zenvavan.glocomgo.App;
import app.groupicon.Logger;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class InitCommand extends PwCommand {

    private static final String TAG = InitCommand.class.getSimpleName();
    /**
     * Messages received between begin and end, in arrival order.
     */
    private List<JsonObject> initResponses = new ArrayList<>();
    private boolean initStarted;

    public InitCommand(PwRequestPipe pwRequestPipe, PwResponsePipe pwResponsePipe,
                       PwCommandBody commandBody, Handler mainThreadHandler) {
        super(pwRequestPipe, pwResponsePipe, commandBody, InitResponse.class, mainThreadHandler);
    }

    @Override
    public void onPwResponse(JsonObject jo) {

        Logger.debug(TAG, "onPwResponse: " + jo);
        if (canceled) {
            return;
        }

        // Inside the exchange, init messages with any state other than end are dropped, and the
        // begin message itself is never collected.
        if (initStarted) {
            if (jo.get("action").getAsString().equals("init")) {
                if (jo.get("state").getAsString().equals("end")) {
                    initStarted = false;
                    resp = App.getInstance().gson.fromJson(jo, responseClass);
                    ((InitResponse)resp).setInitResponses(initResponses);
                    gotMatchingResponse = true;
                    pwResponsePipe.unregisterListener(this);
                }
            } else if (initStarted) {
                initResponses.add(jo);
            }
        } else if (jo.has("type") && jo.get("type").getAsString().equals("response")
                && jo.get("action").getAsString().equals("init")
                && jo.get("state").getAsString().equals("begin")) {
            initStarted = true;

        }

        if (gotMatchingResponse && callback != null) {

            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read again when the Runnable runs, so a callback cleared in
                    // the meantime is not called.
                    if (callback != null) {
                        callback.onCompleted(resp);
                    }
                }
            });
        }
    }
}
