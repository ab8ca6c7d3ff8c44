/*
 * Describes one phone-system extension. The same object serves as a Room row of the extensions
 * table, as a Gson object parsed through the SerializedName keys, and as a Parcelable passed
 * between Android components. The row key is userId, but equals and hashCode use the extension
 * number, so objects with different user ids and the same number are equal. Phone numbers arrive
 * as mobilePhones maps, which Room does not store, and getPhoneNumbers turns them into the stored
 * phoneNumbers list on first use. Fields marked @Ignore exist only in memory.
 */
package app.chat;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.contacts.BaseContact;
import app.settings.CallerIdEntry;
import com.zenvavan.glocomgo.pw.model.ExtensionPresence;
import com.zenvavan.glocomgo.roomdb.Converters;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * user_id must be unique; archived gets its own index, matching the archived = 0 filters in the
 * queries.
 */
@Entity(tableName = Extension.TABLE,
        indices = {@Index(value = {Extension.COL_USER_ID}, unique = true),
                @Index(value = {Extension.COL_ARCHIVED})})
@TypeConverters(Converters.class)
public class Extension implements Parcelable, BaseContact {
    public static final int EXT_SORT_BY_ONLINE_STATUS = 1;
    public static final int EXT_SORT_ALPHABETICALY = 2;
    public static final String TABLE = "extensions";
    public static final String COL_PROTOCOL = "protocol";
    public static final String COL_EXTENSION = "extension";
    public static final String COL_NAME = "name";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_EMAIL = "email";
    public static final String COL_VOICEMAIL = "voicemail";
    public static final String COL_AVATAR_FILE_NAME = "avatar";
    public static final String COL_USER_ID = "user_id";
    public static final String COL_DND = "dnd";
    public static final String COL_SHOW_IN_APP = "show_in_app";
    public static final String COL_DEPARTMENTS = "departments";
    public static final String COL_ARCHIVED = "archived";
    public static final String COL_PHONE_NUMBERS = "mobile_phones";
    public static final String COL_SMS_DID = "sms_did";
    public static final String COL_WIDGET_SELECTED = "widget_selected";
    public static final String COL_SUSPEND = "suspend";
    public static final String COL_IS_IN_MY_DEPARTMENTS = "is_in_my_departments";
    public static final String KEY_DEPARTMENTS = "deparments";

    // Room requires a non-null primary key, so an extension without a userId cannot be stored.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = COL_USER_ID)
    @SerializedName("user_id")
    private String userId;

    // Gson builds objects through the no-arg constructor, so these "" defaults stay in place when
    // the JSON omits a key. An explicit JSON null still sets the field to null.
    @ColumnInfo(name = COL_EXTENSION)
    @SerializedName("extension")
    private String extension = "";

    @ColumnInfo(name = COL_NAME)
    @SerializedName("name")
    private String name = "";

    @ColumnInfo(name = COL_EMAIL)
    @SerializedName("email")
    private String email = "";

    @ColumnInfo(name = COL_PROTOCOL)
    @SerializedName("protocol")
    private String protocol = "";

    @ColumnInfo(name = COL_DESCRIPTION)
    @SerializedName("description")
    private String description = "";

    @ColumnInfo(name = COL_VOICEMAIL)
    @SerializedName("voicemail")
    private String voicemail = "";

    @ColumnInfo(name = COL_AVATAR_FILE_NAME)
    @SerializedName("avatar")
    private String avatar = "";

    // Stays -1 when the JSON carries no dnd value.
    @ColumnInfo(name = COL_DND)
    @SerializedName("dnd")
    private int dnd = -1;

    @ColumnInfo(name = COL_DEPARTMENTS)
    @SerializedName("departments")
    private List<String> departments = new ArrayList<>();

    /**
     * Filled lazily from mobilePhones by getPhoneNumbers() while empty.
     */
    // Stored in the mobile_phones column; filled from mobilePhones (the JSON) in getPhoneNumbers.
    @ColumnInfo(name = COL_PHONE_NUMBERS)
    private List<CallerIdEntry> phoneNumbers = new ArrayList<>();

    // Gson fills this from JSON, but Room skips it. After a database read it is empty, and
    // phoneNumbers holds the numbers instead.
    @Ignore
    @SerializedName("mobile_phones")
    private List<Map<String, String>> mobilePhones = new ArrayList<>();

    @ColumnInfo(name = COL_SMS_DID)
    @SerializedName("sms_did")
    private String smsDid;

    // Stays -1 when the JSON lacks show_in_app. The visibility queries accept both 1 and -1.
    @ColumnInfo(name = COL_SHOW_IN_APP)
    @SerializedName("show_in_app")
    private int showInApp = -1;

    @ColumnInfo(name = COL_ARCHIVED)
    private boolean archived = false;
    // Exists only in memory: Room ignores it and it is not parceled, so it resets after a database
    // read or a parcel copy.
    @Ignore
    private boolean pinned;
    @ColumnInfo(name = COL_WIDGET_SELECTED)
    private boolean widgetSelected = false;
    @Ignore
    private int sortOrder = 0;
    @ColumnInfo(name = COL_SUSPEND)
    @SerializedName("suspend")
    private boolean suspend;
    @ColumnInfo(name = COL_IS_IN_MY_DEPARTMENTS)
    private boolean inMyDepartments;
    // Presence of the extension, kept beside it while it is shown; not stored in the table.
    @Ignore
    private ExtensionPresence extensionPresence;

    public Extension() {}

    @Ignore
    protected Extension(Parcel in) {
        userId = in.readString();
        archived = in.readInt() == 1;
        departments = in.createStringArrayList();
        description = in.readString();
        dnd = in.readInt();
        email = in.readString();
        extension = in.readString();
        name = in.readString();
        protocol = in.readString();
        voicemail = in.readString();
        avatar = in.readString();
        // readList appends into the list it is given, so a fresh list is supplied first.
        mobilePhones = new ArrayList<>();
        in.readList(mobilePhones, Map.class.getClassLoader());
        phoneNumbers = in.createTypedArrayList(CallerIdEntry.CREATOR);
    }

    public static final Creator<Extension> CREATOR = new Creator<Extension>() {
        @Override
        public Extension createFromParcel(Parcel in) {
            return new Extension(in);
        }

        @Override
        public Extension[] newArray(int size) {
            return new Extension[size];
        }
    };

    // Joins the department names with ", "
    public String getDepartmentsText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < departments.size(); i++) {
            text.append(departments.get(i));
            // A separator is added only between items, never after the last. [Sales, Support]
            // gives "Sales, Support", an empty list gives "", and a null departments list throws.
            if (i + 1 < departments.size()) {
                text.append(", ");
            }
        }
        return text.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Extension that = (Extension) obj;
        // Two null extension numbers count as equal.
        return Objects.equals(extension, that.extension);
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getDnd() {
        return dnd;
    }

    public String getEmail() {
        return email;
    }

    public String getExtension() {
        return extension;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDepartments() {
        return departments;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getVoicemail() {
        return voicemail;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDepartments(List<String> departments) {
        this.departments = departments;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDnd(int dnd) {
        this.dnd = dnd;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setVoicemail(String voicemail) {
        this.voicemail = voicemail;
    }

    public void setWidgetSelected(boolean widgetSelected) {
        this.widgetSelected = widgetSelected;
    }

    public boolean isWidgetSelected() {
        return widgetSelected;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public boolean isInMyDepartments() {
        return inMyDepartments;
    }

    public void setInMyDepartments(boolean inMyDepartments) {
        this.inMyDepartments = inMyDepartments;
    }

    public List<Map<String, String>> getMobilePhones() {
        return mobilePhones;
    }

    public void setMobilePhones(List<Map<String, String>> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public ExtensionPresence getExtensionPresence() {
        return extensionPresence;
    }

    public void setExtensionPresence(ExtensionPresence extensionPresence) {
        this.extensionPresence = extensionPresence;
    }

    // A second pair of names for voicemail, and below another pair for avatar; each pair reads and
    // writes the same field as its first accessor.
    public String getVoiceMail() {
        return voicemail;
    }

    public void setVoiceMail(String voiceMail) {
        this.voicemail = voiceMail;
    }

    public String getAvatarFileName() {
        return avatar;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatar = avatarFileName;
    }

    public String getDepartmentsAsString() {
        String str = "";
        for (int i = 0; i < departments.size(); i++) {
            // Every name is followed by one space, the last one included: [Sales, Support] gives
            // "Sales Support ".
            str += (departments.get(i) + " ");
        }
        return str;
    }

    public String getDefaultPhoneNumber() {
        // Reads phoneNumbers directly, without the lazy fill, so it returns "" until
        // getPhoneNumbers or a database read has filled the list.
        return (phoneNumbers.size() > 0) ? phoneNumbers.get(0).phoneNumber : "";
    }

    public int getType() {
        return 1;
    }

    public List<CallerIdEntry> getPhoneNumbers() {
        // Builds the phone number entries from the mobile phone maps once
        if (phoneNumbers.isEmpty() && mobilePhones != null && !mobilePhones.isEmpty()) {
            // The fill runs only while phoneNumbers is empty. Once the list has entries, later
            // changes to mobilePhones are not picked up, and the live list is returned, so callers
            // that change it change this object.
            phoneNumbers.clear();
            for (Map<String, String> item : mobilePhones) {
                // Only the first key of each map, in the map's iteration order, and that key's
                // value become an entry; other keys are dropped. Each map must hold at least one
                // key, or toArray()[0] throws.
                phoneNumbers.add(new CallerIdEntry((String) item.keySet().toArray()[0],
                        item.get(item.keySet().toArray()[0])));
            }
        }
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<CallerIdEntry> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(archived ? 1 : 0);
        dest.writeStringList(departments);
        dest.writeString(description);
        dest.writeInt(dnd);
        dest.writeString(email);
        dest.writeString(extension);
        dest.writeString(name);
        dest.writeString(protocol);
        dest.writeString(voicemail);
        dest.writeString(avatar);
        dest.writeList(mobilePhones);
        dest.writeTypedList(phoneNumbers);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSmsDid(String smsDid) {
        this.smsDid = smsDid;
    }

    @Override
    public int hashCode() {
        // A null extension hashes to 0.
        return this.extension != null ? this.extension.hashCode() : 0;
    }

    public String getSmsDid() {
        return smsDid;
    }

    public void setShowInApp(int showInApp) {
        this.showInApp = showInApp;
    }

    public int getShowInApp() {
        return showInApp;
    }

    @Override
    public String toString() {
        return "Extension{" +
                "userId='" + userId + '\'' +
                ", extension='" + extension + '\'' +
                ", archived=" + archived +
                ", departments=" + departments +
                ", description='" + description + '\'' +
                ", dnd=" + dnd +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", protocol='" + protocol + '\'' +
                ", voiceMail='" + voicemail + '\'' +
                ", avatarFileName='" + avatar + '\'' +
                ", mobilePhones=" + mobilePhones +
                ", phoneNumbers=" + phoneNumbers +
                ", phoneNumbers=" + phoneNumbers +
                ", widgetSelected=" + widgetSelected +

                '}';
    }
}
