/*
 * Wraps a phone number picked by the user, keeping the raw text for display and a normalized form
 * for comparison. The constructor normalizes using app preferences and the active profile. equals
 * and hashCode use only the normalized form, parcelling carries both strings, and getKind reports
 * 2 to the BaseContact contract.
 */
package app.contacts;

import app.groupicon.PhoneNumberUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvavan.glocomgo.App;

import java.util.Objects;

public class PickerPhoneNumber implements BaseContact, Parcelable {

    String normalizedNumber;
    String rawNumber;

    public PickerPhoneNumber(String rawNumber) {
        this.rawNumber = rawNumber;
        // Numbers longer than an extension are formatted with the PBX country prefix when auto formatting is on
        if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false) && rawNumber.length() > App.getInstance().profile.getExtension().length() && !rawNumber.startsWith("*")) {
            if (PhoneNumberUtils.isPossibleNumber(rawNumber, App.getInstance().profile.getCountryCode())) {
                // A prefix of 0 means a possible number is kept exactly as typed, without
                // stripping.
                if (App.getInstance().profile.getPbxCountryPrefix() != 0) {
                    this.normalizedNumber = PhoneNumberUtils.formatNumber(rawNumber, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getPbxCountryPrefix());
                } else {
                    this.normalizedNumber = rawNumber;
                }
            } else {
                this.normalizedNumber = PhoneNumberUtils.stripFormatting(rawNumber);
            }
        } else {
            this.normalizedNumber = PhoneNumberUtils.stripFormatting(rawNumber);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PickerPhoneNumber that = (PickerPhoneNumber) o;
        // Two instances built from differently formatted input are equal when they normalize to
        // the same string, which ContactsViewModel's contains and remove rely on.
        return Objects.equals(normalizedNumber, that.normalizedNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(normalizedNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.normalizedNumber);
        dest.writeString(this.rawNumber);
    }

    public static final Creator<PickerPhoneNumber> CREATOR = new Creator<PickerPhoneNumber>() {
        @Override
        public PickerPhoneNumber createFromParcel(Parcel source) {
            return new PickerPhoneNumber(source);
        }

        @Override
        public PickerPhoneNumber[] newArray(int size) {
            return new PickerPhoneNumber[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes, and skips normalization so the stored form survives
     * unchanged.
     */
    protected PickerPhoneNumber(Parcel in) {
        this.normalizedNumber = in.readString();
        this.rawNumber = in.readString();
    }

    public String getNormalizedNumber() {
        return normalizedNumber;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public String getName() {
        // A null raw number shows as #.
        return rawNumber == null ? "#" : rawNumber;
    }
}
