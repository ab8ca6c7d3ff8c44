package app.model;

import androidx.room.Embedded;

import app.chat.Extension;
import presence.ContactPresence;

/**
 * One row of the directory's paged extension list: the extension and its current presence (null
 * while the server has not reported one).
 */
public class ExtensionItem {

    @Embedded
    private final Extension extension;

    @Embedded(prefix = "presence_")
    private final ContactPresence presence;

    public ExtensionItem(Extension extension, ContactPresence presence) {
        this.extension = extension;
        this.presence = presence;
    }

    /** The extension itself. */
    public Extension getExtension() {
        return extension;
    }

    public ContactPresence getPresence() {
        return presence;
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

    /** The extension number. */
    public String getNumber() {
        return extension.getExtension();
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

    public boolean isDeleted() {
        return extension.isArchived();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExtensionItem)) return false;
        ExtensionItem that = (ExtensionItem) o;
        return java.util.Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getId());
    }
}
