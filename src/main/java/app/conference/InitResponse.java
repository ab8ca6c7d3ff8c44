/*
 * A response that carries, besides the common PwResponse2 fields, a list of raw JSON objects; the
 * list starts empty and the setter replaces it with the caller's list.
 */
package app.conference;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public class InitResponse extends PwResponse2 {
    private List<JsonObject> initResponses;

    public InitResponse() {
        this.initResponses = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "InitResponse{" +
                "initResponses=" + initResponses +
                "} " + super.toString();
    }

    public List<JsonObject> getInitResponses() {
        return initResponses;
    }

    public void setInitResponses(List<JsonObject> initResponses) {
        this.initResponses = initResponses;
    }
}
