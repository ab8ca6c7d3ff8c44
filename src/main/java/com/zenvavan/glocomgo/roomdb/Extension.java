package com.zenvavan.glocomgo.roomdb;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenvavan.glocomgo.pw.model.ExtensionPresence;
import com.zenvavan.glocomgo.ui.main.BaseContact;
import com.zenvavan.glocomgo.ui.settings.PhoneNumber;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Extension class, implements GSON data mapping
 * also implements Room Entity for DAO implementation
 * of persistance
 */
@Entity(tableName = Extension.TABLE, ignoredColumns = { "mobilePhones" })
public class Extension implements Parcelable, BaseContact {

    public static final int EXT_SORT_BY_ONLINE_STATUS = 1;
    public static final int EXT_SORT_ALPHABETICALY = 2;

    private static final String TAG = Extension.class.getSimpleName();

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

    public static final String KEY_DEPARTMENTS = "deparments";

    // Not stored by Room and not written to the parcel, so it is lost on both round trips.
    @Ignore
    private ExtensionPresence extensionPresence;

    // Primary key: saving an extension whose user_id already exists replaces the stored row.
    @ColumnInfo(name = COL_USER_ID)
    @PrimaryKey
    @NonNull
    @SerializedName(COL_USER_ID)
    private String userId;

    @ColumnInfo(name = COL_EXTENSION)
    @SerializedName(COL_EXTENSION)
    private String extension = "";

    @ColumnInfo(name = COL_NAME)
    @SerializedName(COL_NAME)
    private String name = "";

    @ColumnInfo(name = COL_EMAIL)
    @SerializedName(COL_EMAIL)
    private String email = "";

    @ColumnInfo(name = COL_PROTOCOL)
    @SerializedName(COL_PROTOCOL)
    private String protocol = "";

    @ColumnInfo(name = COL_DESCRIPTION)
    @SerializedName(COL_DESCRIPTION)
    private String description = "";

    @ColumnInfo(name = COL_VOICEMAIL)
    @SerializedName(COL_VOICEMAIL)
    private String voiceMail = "";

    @ColumnInfo(name = COL_AVATAR_FILE_NAME)
    @SerializedName(COL_AVATAR_FILE_NAME)
    private String avatarFileName = "";

    // -1 is the value kept when the source JSON has no dnd field.
    @ColumnInfo(name = COL_DND)
    @SerializedName(COL_DND)
    private int dnd = -1;

    @ColumnInfo(name = COL_DEPARTMENTS)
    @SerializedName(COL_DEPARTMENTS)
    private List<String> departments = new ArrayList<>();

    // Stored in the mobile_phones column, while the JSON mobile_phones key fills mobilePhones
    // below. This list is filled from it lazily in getPhoneNumbers.
    @ColumnInfo(name = Extension.COL_PHONE_NUMBERS)
    private List <PhoneNumber> phoneNumbers = new ArrayList<>();

    // Excluded from the table through ignoredColumns on the entity, but still filled by Gson and
    // written to the parcel.
    @SerializedName(COL_PHONE_NUMBERS)
    private List<Map<String, String>> mobilePhones = new ArrayList<>();

    // -1 is the value kept when the JSON has no show_in_app field. The DAO queries treat both 1
    // and -1 as visible.
    @ColumnInfo(name = COL_SHOW_IN_APP)
    @SerializedName(COL_SHOW_IN_APP)
    private int showInApp = -1;

    @ColumnInfo(name = COL_ARCHIVED)
    private boolean archived = false;

    public Extension() {
    }

    // Fields are read in exactly the order writeToParcel writes them; the two methods must change
    // together. showInApp and extensionPresence are not parcelled, so they come back as -1 and
    // null.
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
        voiceMail = in.readString();
        avatarFileName = in.readString();
        mobilePhones = new ArrayList<Map<String, String>>();
        in.readList(mobilePhones, Map.class.getClassLoader());
        phoneNumbers = in.createTypedArrayList(PhoneNumber.CREATOR);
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

    public List<PhoneNumber> getPhoneNumbers() {
        // Lazily builds phone numbers from the first entry of each mobile phone map
        if (phoneNumbers.isEmpty() && mobilePhones != null && !mobilePhones.isEmpty()) {
            phoneNumbers.clear();
            for (Map<String, String> m : mobilePhones) {
                phoneNumbers.add(new PhoneNumber((String)m.keySet().toArray()[0],
                        m.get(m.keySet().toArray()[0])));
            }
        }
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    // Each department is followed by one space, e.g. ["Sales", "Support"] gives "Sales Support ".
    // An empty list gives "".
    public String getDepartmentsAsString() {
        String str = "";
        for (int i = 0; i < departments.size(); i++) {
            str += (departments.get(i) + " ");
        }
        return str;
    }

    // Reads the field directly rather than through getPhoneNumbers, so it returns "" until
    // phoneNumbers has been filled.
    public String getDefaultPhoneNumber() {
        return (phoneNumbers.size() > 0) ? phoneNumbers.get(0).phoneNumber : "";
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
                ", voiceMail='" + voiceMail + '\'' +
                ", avatarFileName='" + avatarFileName + '\'' +
                ", mobilePhones=" + mobilePhones +
                ", phoneNumbers=" + phoneNumbers +
                ", phoneNumbers=" + phoneNumbers +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        // Booleans travel as ints; the reader treats only 1 as true.
        dest.writeInt(archived ? 1 : 0);
        dest.writeStringList(departments);
        dest.writeString(description);
        dest.writeInt(dnd);
        dest.writeString(email);
        dest.writeString(extension);
        dest.writeString(name);
        dest.writeString(protocol);
        dest.writeString(voiceMail);
        dest.writeString(avatarFileName);
        dest.writeList(mobilePhones);
        dest.writeTypedList(phoneNumbers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their extension strings match, whatever their other fields
        // hold.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Extension extension1 = (Extension) o;
        return Objects.equals(extension, extension1.extension);
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVoiceMail() {
        return voiceMail;
    }

    public void setVoiceMail(String voiceMail) {
        this.voiceMail = voiceMail;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    public int getDnd() {
        return dnd;
    }

    public void setDnd(int dnd) {
        this.dnd = dnd;
    }

    public List<String> getDepartments() {
        return departments;
    }

    public void setDepartments(List<String> departments) {
        this.departments = departments;
    }

    public List<Map<String, String>> getMobilePhones() {
        return mobilePhones;
    }

    public void setMobilePhones(List<Map<String, String>> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public int getShowInApp() {
        return showInApp;
    }

    public void setShowInApp(int showInApp) {
        this.showInApp = showInApp;
    }

    public ExtensionPresence getExtensionPresence() {
        return extensionPresence;
    }

    public void setExtensionPresence(ExtensionPresence extensionPresence) {
        this.extensionPresence = extensionPresence;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    @Override
    public int getType() {
        return 1;
    }
}
