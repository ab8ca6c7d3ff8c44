/*
 * Receives JSON responses, and event ids such as timed-out action ids.
 */
package app.conference;

import com.google.gson.JsonObject;
public interface ResponseListener {
    void onResponse(JsonObject jsonObject);
    void onEvent(Object eventId);
}
