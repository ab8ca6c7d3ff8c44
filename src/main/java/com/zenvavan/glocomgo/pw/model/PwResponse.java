package com.zenvavan.glocomgo.pw.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The common fields of every response line of the PBX server:
 * {@code {"type":"response","action":...,"actionid":...,"success":1|0,"error_code":N,"message":"..."}}.
 * Only success 1 counts as success.
 */
public class PwResponse {

    @SerializedName("type")
    private String type;

    @SerializedName("action")
    private String action;

    @SerializedName("actionid")
    private String actionId;

    @SerializedName("success")
    private int status;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("message")
    private String errorMessage;

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("status_message")
    private String statusMessage;

    @SerializedName("response")
    private JsonElement response;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public boolean isSuccess() {
        return status == 1;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 1 for success, anything else for failure.
     */
    public void setResult(int result) {
        this.status = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    public void setMessage(String message) {
        this.errorMessage = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public JsonElement getResponse() {
        return response;
    }

    public void setResponse(JsonElement response) {
        this.response = response;
    }

    /**
     * The id of the command this answers.
     */
    public String getId() {
        return actionId;
    }

    /**
     * The "response" payload as text: a string as is, an object or array as JSON; null without one.
     */
    public String getData() {
        if (response == null || response.isJsonNull()) {
            return null;
        }
        return response.isJsonPrimitive() ? response.getAsString() : response.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{action='" + action + "', actionId='" + actionId + "', success=" + status
                + ", errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
