package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ConnectorRequestTest {

    @Test
    public void aRequestTravelsAsActionIdAndPayload() {
        GetMeetingByNumberRequest request = new GetMeetingByNumberRequest("700001", "1234");
        JsonObject json = new Gson().toJsonTree(request).getAsJsonObject();
        assertEquals("get_meeting_by_number", json.get("action").getAsString());
        assertEquals(request.getActionId(), json.get("action_id").getAsString());
        assertEquals("700001", json.getAsJsonObject("payload").get("id").getAsString());
        assertEquals("1234", json.getAsJsonObject("payload").get("pin").getAsString());
        assertFalse(request.getActionId().equals(new GetMeetingByNumberRequest("700001", "1234").getActionId()));
    }
}
