package app.conference;

import cj.c_2;

public class PwResponse2 {

    @c_2("error_code")
    private int errorCode;

    @c_2("message")
    private String errorMessage;

    @c_2("actionid")
    private String actionId;

    @c_2("success")
    private int success;

    @c_2("action")
    private String action;

    public String getActionId() { return actionId; }
    public int getErrorCode() { return errorCode; }
    /**
     * Only exactly 1 counts as success. A field never set stays 0, which reads as failure.
     */
    public boolean isSuccess() { return success == 1; }

    @Override
    public String toString() {
        return "PwResponse{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", actionId='" + actionId + '\'' +
                ", success=" + success +
                ", action='" + action + '\'' +
                '}';
    }
}
