package app.model;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;

import app.chat.Extension;
import presence.ContactPresence;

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
    /**
     * The presence columns as a ContactPresence, or null when the server has reported none for
     * this extension.
     */
    public ContactPresence getPresence() {
        if (!hasPresence()) {
            return null;
        }
        ContactPresence presence = new ContactPresence();
        presence.setExtension(extension.getExtension());
        presence.setStatusCode(statusCode);
        presence.setStatusMessage(statusMessage == null ? "" : statusMessage);
        presence.setOnlineStatus(onlineStatus == null ? 0 : onlineStatus);
        presence.setDesktopStatus(desktopStatus == null ? 0 : desktopStatus);
        presence.setMobileStatus(mobileStatus == null ? 0 : mobileStatus);
        presence.setWebStatus(webStatus == null ? 0 : webStatus);
        presence.setStatusIcon(statusIcon == null ? 0 : statusIcon);
        presence.setRinging(ringing == null ? 0 : ringing);
        return presence;
    }

    /** The extension itself. */
    public Extension getExtension() {
        return extension;
    }

    /** Rows are the same entry when they show the same user. */
    public String getId() {
        return extension.getUserId();
    }

    public String getUserId() {
        return extension.getUserId();
    }

    public String getName() {
        return extension.getName();
    }

    public String getAvatar() {
        return extension.getAvatar();
    }

    public int getDnd() {
        return extension.getDnd();
    }

    public int getKind() {
        return extension.getKind();
    }

    public int getType() {
        return extension.getKind();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtensionItem)) return false;
        return java.util.Objects.equals(getId(), ((ExtensionItem) o).getId());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getId());
    }
}
