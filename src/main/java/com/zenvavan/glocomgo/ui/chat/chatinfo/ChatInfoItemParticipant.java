/*
 * Holds one chat participant for the chat info list, with item type 4 so the participant renderer
 * draws it. getName adds a localized deleted-extension prefix when the participant is archived.
 * getRealName and compareTo use the bare name, so sorting ignores that prefix.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;

public class ChatInfoItemParticipant implements ChatInfoItem, Comparable {

    /**
     * Must equal ChatInfoItemParticipantRenderer.getType, or the adapter finds no renderer for
     * this item.
     */
    private static final int ITEM_TYPE = 4;

    private String userId;
    private String extensionNumber;
    private String name;
    private String avatarFileName;
    private boolean isAdmin;
    private boolean isArchived;

    public ChatInfoItemParticipant(String userId, String name, String extensionNumber, String avatarFileName, boolean isArchived, boolean isAdmin) {
        this.userId = userId;
        this.extensionNumber = extensionNumber;
        this.isAdmin = isAdmin;
        this.isArchived = isArchived;
        this.name = name;
        this.avatarFileName = avatarFileName;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        if (isArchived) {
            // Example: an archived participant named "Ann" becomes the extension_deleted string, a
            // space, then "Ann".
            return App.getInstance().getString(R.string.extension_deleted) + " " + name;
        } else {
            return name;
        }
    }

    public String getRealName() {
        return name;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getExtensionNumber() {
        return extensionNumber;
    }

    public boolean isArchived() {
        return isArchived;
    }

    @Override
    public int compareTo(Object o) {
        // This is a case-sensitive String comparison of bare names. Comparing with a
        // non-participant throws ClassCastException, and a null name throws NullPointerException.
        ChatInfoItemParticipant other = (ChatInfoItemParticipant) o;
        return name.compareTo(other.name);
    }
}
