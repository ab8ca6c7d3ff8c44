package com.zenvavan.glocomgo.pw.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.communicatorgo6play.R;

/**
 * Presence of one extension as the PBX reports it (and as it is kept in "extension_presence"):
 * {"extension":"101","status_code":0..3,"status_message":...,"online_status":0|1,"desktop_status":0|1,
 * "mobile_status":0|1,"web_status":0|1,"status_icon":N,"ringing":0|1}.
 * Status codes: 0 available, 1 busy, 2 do not disturb, 3 away.
 */
@Entity(tableName = "extension_presence")
public class ExtensionPresence {

    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_BUSY = 1;
    public static final int STATUS_DND = 2;
    public static final int STATUS_AWAY = 3;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "extension")
    @SerializedName("extension")
    private String extension = "";

    @ColumnInfo(name = "status_code")
    @SerializedName("status_code")
    private int statusCode;

    @ColumnInfo(name = "status_message")
    @SerializedName("status_message")
    private String statusMessage;

    @ColumnInfo(name = "online_status")
    @SerializedName("online_status")
    private int onlineStatus;

    @ColumnInfo(name = "desktop_status")
    @SerializedName("desktop_status")
    private int desktopStatus;

    @ColumnInfo(name = "mobile_status")
    @SerializedName("mobile_status")
    private int mobileStatus;

    @ColumnInfo(name = "web_status")
    @SerializedName("web_status")
    private int webStatus;

    @ColumnInfo(name = "status_icon")
    @SerializedName("status_icon")
    private int statusIcon;

    @ColumnInfo(name = "ringing")
    @SerializedName("ringing")
    private int ringing;

    /**
     * The colour of a status code; unknown codes get the colour of "available".
     */
    public static int getStatusCodeColorResId(int statusCode) {
        switch (statusCode) {
            case STATUS_BUSY:
                return R.color.presence_busy;
            case STATUS_DND:
                return R.color.presence_dnd;
            case STATUS_AWAY:
                return R.color.presence_away;
            default:
                return R.color.presence_available;
        }
    }

    /**
     * The name of a status code; unknown codes read as "available".
     */
    public static int getStatusCodeTextResId(int statusCode) {
        switch (statusCode) {
            case STATUS_BUSY:
                return R.string.presence_busy;
            case STATUS_DND:
                return R.string.presence_dnd;
            case STATUS_AWAY:
                return R.string.presence_away;
            default:
                return R.string.presence_available;
        }
    }

    @NonNull
    public String getExtension() {
        return extension;
    }

    public void setExtension(@NonNull String extension) {
        this.extension = extension;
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

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getDesktopStatus() {
        return desktopStatus;
    }

    public void setDesktopStatus(int desktopStatus) {
        this.desktopStatus = desktopStatus;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public int getWebStatus() {
        return webStatus;
    }

    public void setWebStatus(int webStatus) {
        this.webStatus = webStatus;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public int getRinging() {
        return ringing;
    }

    public void setRinging(int ringing) {
        this.ringing = ringing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtensionPresence)) return false;
        ExtensionPresence that = (ExtensionPresence) o;
        return statusCode == that.statusCode && onlineStatus == that.onlineStatus && desktopStatus == that.desktopStatus
                && mobileStatus == that.mobileStatus && webStatus == that.webStatus && statusIcon == that.statusIcon
                && ringing == that.ringing && extension.equals(that.extension)
                && java.util.Objects.equals(statusMessage, that.statusMessage);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(extension, statusCode, statusMessage, onlineStatus, desktopStatus, mobileStatus,
                webStatus, statusIcon, ringing);
    }

    @Override
    public String toString() {
        return "ExtensionPresence{extension='" + extension + "', statusCode=" + statusCode + ", statusMessage='"
                + statusMessage + "', onlineStatus=" + onlineStatus + ", statusIcon=" + statusIcon + "}";
    }
}
