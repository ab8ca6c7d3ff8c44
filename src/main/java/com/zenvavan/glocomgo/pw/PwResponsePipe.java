/*
 * Sends each server response to every registered listener and keeps a 30-second timeout for each
 * request as a delayed Handler message keyed by its sequence string. postTimeoutMessage schedules
 * a timeout, removeTimeoutMessage cancels one, and clearTimeoutMessages drops all of them. When a
 * timeout fires, every listener's onPwTimeoutResponse receives the sequence.
 */
package com.zenvavan.glocomgo.pw;

import android.os.Handler;
import android.os.Message;

import app.groupicon.Logger;
import com.google.gson.JsonObject;

import java.util.concurrent.CopyOnWriteArrayList;

/*
 *  Acts as a Response pipe. Notify registered listeners
 */

public class PwResponsePipe implements ResponsePipe {
    private static final String TAG = PwResponsePipe.class.getSimpleName();

    /**
     * Copy-on-write lets notify loops iterate a snapshot, so a listener can register or
     * unregister, even itself, during a callback.
     */
    private CopyOnWriteArrayList<PwResponseListener> listeners = new CopyOnWriteArrayList<PwResponseListener>();
    private TimeoutHandler timeoutHandler;

    /**
     * Built with the no-argument constructor, so timeouts fire on the looper of the thread that
     * creates the pipe.
     */
    private class TimeoutHandler extends Handler {

        public static final int TIMEOUT_WHAT = 1;

        @Override
        public void handleMessage(Message msg) {

            if (msg != null && msg.obj != null && msg.what == TIMEOUT_WHAT) {
                Logger.warn(TAG, "TIMEOUT for " + msg.obj);
                notifyTimeoutListeners(msg.obj);
            }
        }
    };

    public void postTimeoutMessage(String seq) {
        Message msg = timeoutHandler.obtainMessage(TimeoutHandler.TIMEOUT_WHAT, seq);
        // 30 * 1000 = 30000 ms.
        timeoutHandler.sendMessageDelayed(msg, 30 * 1000); // 30 sec timeout delay
    }

    /**
     * Handler matches the object by reference, so the caller must pass the same String instance
     * that was posted, not merely an equal one.
     */
    public void removeTimeoutMessage(String seq) {
        if (timeoutHandler != null && seq != null && !seq.isEmpty())
            timeoutHandler.removeMessages(TimeoutHandler.TIMEOUT_WHAT, seq);
    }

    public void clearTimeoutMessages() {

        if(timeoutHandler != null)
            timeoutHandler.removeMessages(TimeoutHandler.TIMEOUT_WHAT);
    }

    public PwResponsePipe() {
        timeoutHandler = new TimeoutHandler();
    }

    @Override
    public void registerListener(PwResponseListener listener) {
        Logger.debug(TAG, "registerListener");
        // Duplicates are detected with equals, and a repeat registration is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(PwResponseListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Every listener receives every response on the caller's thread, so each listener must filter
     * for the responses it wants.
     */
    public void notifyListeners(JsonObject responseJson) {

        Logger.debug(TAG, "notifyListeners " + listeners.size());

        for (PwResponseListener listener : listeners) {
            listener.onPwResponse(responseJson);
        }
    }

    public void notifyTimeoutListeners(Object request) {

        for (PwResponseListener listener : listeners) {
            listener.onPwTimeoutResponse(request);
        }
    }
}
