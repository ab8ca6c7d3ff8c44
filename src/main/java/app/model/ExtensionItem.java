package app.model;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;

import app.chat.Extension;

/**
 * A row of extension_with_presence_view: an extension with its presence. The ep_ columns are NULL
 * for an extension with no presence row, read here as null.
 */
public class ExtensionItem {
    @Embedded
    public Extension extension;

    @ColumnInfo(name = "ep_status_code")
    public Integer statusCode;

    @ColumnInfo(name = "ep_status_message")
    public String statusMessage;

    @ColumnInfo(name = "ep_online_status")
    public Integer onlineStatus;

    @ColumnInfo(name = "ep_desktop_status")
    public Integer desktopStatus;

    @ColumnInfo(name = "ep_mobile_status")
    public Integer mobileStatus;

    @ColumnInfo(name = "ep_web_status")
    public Integer webStatus;

    @ColumnInfo(name = "ep_status_icon")
    public Integer statusIcon;

    @ColumnInfo(name = "ep_ringing")
    public Integer ringing;

    public boolean hasPresence() {
        return statusCode != null;
    }

    public boolean isRinging() {
        return ringing != null && ringing != 0;
    }
}
