/*
 * Common response fields that Gson fills from the keys named in the annotations; a missing key
 * leaves the field at 0 or null.
 */
package app.conference;

import com.google.gson.annotations.SerializedName;
public class PwResponse2 {

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("message")
    private String errorMessage;

    @SerializedName("actionid")
    private String actionId;

    @SerializedName("success")
    private int success;

    @SerializedName("action")
    private String action;

    public String getActionId() { return actionId; }
    public int getErrorCode() { return errorCode; }
    /**
     * Only a value of exactly 1 counts as success, so an absent key, 0 or 2 all read as false.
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
