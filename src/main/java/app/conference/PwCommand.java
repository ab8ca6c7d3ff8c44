/*
 * Builds the JSON body of a command: the constructor puts the action name under "action", and
 * setActionId adds "actionid".
 */
package app.conference;

import com.google.gson.JsonObject;
public class PwCommand {
    private String actionName;
    private JsonObject action;
    private String actionId = "";

    public PwCommand(String actionName) {
        this.actionName = actionName;

        this.action = new JsonObject();
        this.action.addProperty("action", actionName);
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;

        if (this.action != null) {
            // getAction returns this same object, so an id set after the JSON was fetched still
            // changes it; setting the id again overwrites the key.
            this.action.addProperty("actionid", actionId);
        }

    }

    public JsonObject getAction() {
        return action;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        return "PwCommandBody{" +
                "actionName='" + actionName + '\'' +
                ", action=" + action +
                ", actionId='" + actionId + '\'' +
                '}';
    }
}
