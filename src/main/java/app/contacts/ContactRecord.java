package app.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.settings.CallerIdEntry;

/**
 * A contact outside the PBX: a device contact or a central phonebook entry, with the number it
 * was picked or shown by, its other numbers (caller id entries with labels), e-mail addresses and
 * photo. Two records are the same contact number when contact id and number match.
 */
public class ContactRecord implements Parcelable, BaseContact {

    /** Kind of a contact record among picker entries (extensions are 1, picked numbers 2). */
    public static final int KIND_CONTACT = 0;

    private long contactId;
    private String fullName;
    private String number;
    private String numberLabel;
    private String photoUri;
    private String contactType;
    private ArrayList<String> emails = new ArrayList<>();
    private ArrayList<CallerIdEntry> callerIdEntries = new ArrayList<>();

    public ContactRecord() {
    }

    protected ContactRecord(Parcel in) {
        contactId = in.readLong();
        fullName = in.readString();
        number = in.readString();
        numberLabel = in.readString();
        photoUri = in.readString();
        contactType = in.readString();
        emails = in.createStringArrayList();
        callerIdEntries = in.createTypedArrayList(CallerIdEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(fullName);
        dest.writeString(number);
        dest.writeString(numberLabel);
        dest.writeString(photoUri);
        dest.writeString(contactType);
        dest.writeStringList(emails);
        dest.writeTypedList(callerIdEntries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactRecord> CREATOR = new Creator<ContactRecord>() {
        @Override
        public ContactRecord createFromParcel(Parcel in) {
            return new ContactRecord(in);
        }

        @Override
        public ContactRecord[] newArray(int size) {
            return new ContactRecord[size];
        }
    };

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getId() {
        return contactId;
    }

    @Override
    public int getKind() {
        return KIND_CONTACT;
    }

    @Override
    public String getName() {
        return fullName;
    }

    public void setName(String name) {
        this.fullName = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhoneNumber(String number) {
        this.number = number;
    }

    /** The label of number (mobile, work ...), as shown to the user. */
    public String getNumberLabel() {
        return numberLabel;
    }

    public void setNumberLabel(String numberLabel) {
        this.numberLabel = numberLabel;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    /** The picture to show for the contact: its photo. */
    public String getAvatar() {
        return photoUri;
    }

    public String getUri() {
        return photoUri;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    /** The first e-mail address, or null. */
    public String getEmail() {
        return emails.isEmpty() ? null : emails.get(0);
    }

    /** Adds an e-mail address unless the contact already has it. */
    public void setEmail(String email) {
        if (email != null && !email.isEmpty() && !emails.contains(email)) {
            emails.add(email);
        }
    }

    public List<String> getEmailsList() {
        return emails;
    }

    public void addCallerIdEntry(CallerIdEntry entry) {
        callerIdEntries.add(entry);
    }

    /** Every number of the contact with its label. */
    public List<CallerIdEntry> getPhoneNumbers() {
        return callerIdEntries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactRecord)) return false;
        ContactRecord that = (ContactRecord) o;
        return contactId == that.contactId && Objects.equals(number, that.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contactId, number);
    }

    @Override
    public String toString() {
        return "ContactRecord{contactId=" + contactId + ", fullName='" + fullName + "', number='" + number + "'}";
    }
}
