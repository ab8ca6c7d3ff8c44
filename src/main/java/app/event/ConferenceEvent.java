/*
 * Gson maps the JSON field id into eventId and keeps payload as an unparsed JsonElement; only the
 * id has a getter.
 */
package app.event;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class ConferenceEvent {

    @SerializedName("id")
    private String eventId;

    @SerializedName("payload")
    private JsonElement payload;

    public final String getEventId() {
        return eventId;
    }
}
