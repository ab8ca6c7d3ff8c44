/*
 * Passes JSON responses and event ids on to the registered ResponseListeners and raises per-action
 * timeouts. startTimeout posts a delayed message that carries the action id. Unless cancelTimeout
 * removes that message first, the handler hands the id to each listener's onEvent.
 */
package app.conference;

import app.groupicon.Logger;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventNotifier {

    private static final String TAG = "EventNotifier";

    /**
     * Copy-on-write lets listeners register or unregister during a notification without breaking
     * the loop.
     */
    private CopyOnWriteArrayList<ResponseListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this notifier.
     */
    private TimeoutHandler handler = new TimeoutHandler();

    public void cancelTimeouts() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void notifyListeners(JsonObject responseJson) {
        Logger.debug(TAG, "notifyListeners "+listeners.size());
        for (ResponseListener listener : listeners) {
            listener.onResponse(responseJson);
        }
    }

    public void notifyEvent(Object eventId) {
        for (ResponseListener listener : listeners) {
            listener.onEvent(eventId);
        }
    }

    private class TimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                if (msg.what == 1) {
                    Logger.warn(TAG, "TIMEOUT for " + msg.obj);
                    notifyEvent(msg.obj);
                }
            }
        }
    }

    public void startTimeout(String actionId, long timeoutSeconds) {
        Message msg = handler.obtainMessage(1, actionId);
        // Seconds are converted to milliseconds: 30 gives 30000.
        handler.sendMessageDelayed(msg, timeoutSeconds * 1000); // TODO fixme constant and/or call parameter
    }

    public void registerListener(ResponseListener listener) {
        Logger.debug(TAG, "registerListener");
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void cancelTimeout(String actionId) {
        // Null or empty ids are skipped, because removeMessages with a null object drops every
        // pending timeout; Handler matches the object by reference, so the same id instance given
        // to startTimeout must be passed.
        if (handler != null && actionId != null && !actionId.isEmpty()) {
            handler.removeMessages(1, actionId);
        }
    }

    public void unregisterListener(ResponseListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void startDefaultTimeout(String actionId) {
        startTimeout(actionId, 30); // FIXME config
    }

}
