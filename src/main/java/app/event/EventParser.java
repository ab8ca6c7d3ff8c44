/*
 * Turns one JSON string into a ConferenceEvent subclass chosen by its action field. The text is
 * parsed twice: first into a JsonObject only to read action, then again directly into the chosen
 * class. Gson therefore fills that class's fields from the whole document.
 */
package app.event;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import kotlin.jvm.internal.Intrinsics;

public final class EventParser {
    public final ConferenceEvent parse(Gson gson, String jsonString) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        JsonObject temp = null;
        try {
            temp = gson.fromJson(jsonString, JsonObject.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            // Malformed JSON is handled as an event without an action.
        }

        JsonElement actionElement = temp != null ? temp.get("action") : null;
        String action = actionElement != null ? actionElement.getAsString() : null;
        // temp is null when parsing fails or yields nothing. A missing action field, or one that
        // is empty, ends here with null instead of an event.
        if (action == null || action.length() == 0)
            return null;

        // inviteEvent and addParticipantMultiEvent both map to MeetingEvent, while startEvent maps
        // to MeetingParticipant.
        switch (action) {
            case "startEvent":
                return gson.fromJson(jsonString, MeetingParticipant.class);
            case "inviteEvent":
                return gson.fromJson(jsonString, MeetingEvent.class);
            case "deleteEvent":
                return gson.fromJson(jsonString, DeleteEvent.class);
            case "createEvent":
                return gson.fromJson(jsonString, CreateEvent.class);
            case "addParticipantMultiEvent":
                return gson.fromJson(jsonString, MeetingEvent.class);
            case "endEvent":
                return gson.fromJson(jsonString, EndEvent.class);
            // Any other non-empty action still yields a plain ConferenceEvent, so callers keep the
            // id and payload for actions not listed.
            default:
                return gson.fromJson(jsonString, ConferenceEvent.class);
        }
    }
}
