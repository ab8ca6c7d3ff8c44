package com.zenvavan.glocomgo.pw;

import com.google.gson.JsonObject;

/*
 *  This interface defines methods that will be used for notification when new messages are received
 */

public interface PwResponseListener {
    /**
     * Receives every server message not handled as a registered event, off the main thread.
     */
    void onPwResponse(JsonObject responseJson);
    void onPwTimeoutResponse(Object request);
}
