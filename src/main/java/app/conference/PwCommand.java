package app.conference;

import bj.o_2;

public class PwCommand {
    private String actionName;
    private o_2 action;
    private String actionId = "";

    public PwCommand(String actionName) {
        this.actionName = actionName;

        // The action name is written into the payload under "action" at construction.
        this.action = new o_2();
        this.action.z("action", actionName);
    }

    public void setActionId(String actionId) {
        // The field starts as an empty string. Only this method writes "actionid" into the
        // payload.
        this.actionId = actionId;

        if (this.action != null) {
            this.action.z("actionid", actionId);
        }

    }

    public o_2 getAction() {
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
