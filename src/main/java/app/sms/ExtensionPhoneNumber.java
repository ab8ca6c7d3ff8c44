package app.sms;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A conversation of the old SMS stack as stored (table sms_conversation_old): the remote number,
 * the contact or extension it matched, the unread count, the last message and the unsent draft
 * (its text and, as JSON, its picked files).
 */
@Entity(tableName = "sms_conversation_old")
public final class ExtensionPhoneNumber {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;
    @ColumnInfo(name = "number")
    private String number;
    @ColumnInfo(name = "contact_id")
    private Integer contactId;
    @ColumnInfo(name = "extension_user_id")
    private String extensionUserId;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "avatar")
    private String avatar;
    @ColumnInfo(name = "unread_count")
    private int unreadCount;
    @ColumnInfo(name = "last_message_id")
    private Integer lastMessageId;
    @ColumnInfo(name = "draft_message")
    private String draftMessage;
    @ColumnInfo(name = "draft_mms_files")
    private String draftMmsFiles;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getContactId() {
        return contactId;
    }

    public void setContactId(Integer contactId) {
        this.contactId = contactId;
    }

    public String getExtensionUserId() {
        return extensionUserId;
    }

    public void setExtensionUserId(String extensionUserId) {
        this.extensionUserId = extensionUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Integer getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(Integer lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    public String getDraftMmsFiles() {
        return draftMmsFiles;
    }

    public void setDraftMmsFiles(String draftMmsFiles) {
        this.draftMmsFiles = draftMmsFiles;
    }

    /**
     * The photo of the device contact this number matched (its thumbnail in the contacts
     * provider), or null when it matched none.
     */
    public android.net.Uri getPhotoUri() {
        if (contactId == null) {
            return null;
        }
        return android.net.Uri.withAppendedPath(
                android.content.ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, contactId),
                android.provider.ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }
}
