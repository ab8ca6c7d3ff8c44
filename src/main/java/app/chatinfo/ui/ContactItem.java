/*
 * Holds the display data of one chat participant for the Chat Info list (view type 4). getName
 * puts the localized deleted-extension string in front of the name for deleted contacts.
 * getNameValue returns the raw name, which the renderer uses for the avatar letter and compareTo
 * uses for sorting.
 */
package app.chatinfo.ui;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

/**
 * ChatItem for a chat participant. Displays contact icon and name.
 */
public class ContactItem implements ChatItem, Comparable {

    private String id;
    private String subtitle;
    private String rawName;
    private boolean isPrimary;
    private boolean deleted;
    private String avatarUrl;

    public ContactItem(String id, String rawName, String subtitle, String avatarUrl, boolean deleted, boolean isPrimary) {
        this.id = id;
        this.subtitle = subtitle;
        this.isPrimary = isPrimary;
        this.deleted = deleted;
        this.rawName = rawName;
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public String getName() {
        // Example: rawName "Ann" with deleted true gives the string resource, then a space, then
        // "Ann"; a contact that is not deleted gives just "Ann".
        return deleted ? App.getInstance().getString(R.string.extension_deleted) + " " + rawName : rawName;
    }

    public String getNameValue() {
        return rawName;
    }

    public String getId() {
        return id;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public int compareTo(Object other) {
        // Sorts by raw name in case-sensitive String order. A non-ContactItem argument throws
        // ClassCastException, and a null rawName throws NullPointerException.
        return this.rawName.compareTo(((ContactItem) other).rawName);
    }
}
