package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;
import java.util.Objects;

import eb.CallbackPhoneNumber;

/**
 * A phone number with its label ("Mobile", "Work", a caller id name ...), as the PBX sends them in
 * number-to-label maps. Used for caller ids, callback numbers and the numbers of extensions and
 * contacts.
 */
public class CallerIdEntry implements Parcelable {
    public final String phoneNumber;
    public final String label;

    public CallerIdEntry(String phoneNumber, String label) {
        this.phoneNumber = phoneNumber;
        this.label = label;
    }

    protected CallerIdEntry(Parcel in) {
        phoneNumber = in.readString();
        label = in.readString();
    }

    /**
     * The callback number that PwService stores for this entry. It reads the profile's own
     * preferences ("profile": its country and the selected callback number, as Profile writes
     * them): the flag is the drawable named for the number's region, as Utils.getCountryIconResId
     * finds it (0 when the number has no region), and the number is selected when it is the
     * profile's selected callback number.
     */
    public CallbackPhoneNumber toCallbackPhoneNumber(Context context) {
        SharedPreferences profilePrefs = context.getSharedPreferences("profile", 0);
        CallbackPhoneNumber callbackPhoneNumber = new CallbackPhoneNumber(phoneNumber, label,
                countryFlagRes(context, profilePrefs.getString("countryCode", "")));
        callbackPhoneNumber.selected = phoneNumber != null
                && phoneNumber.equals(profilePrefs.getString("KEY_CALLBACK_NUMBER", ""));
        return callbackPhoneNumber;
    }

    private int countryFlagRes(Context context, String defaultRegion) {
        if (phoneNumber == null) {
            return 0;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String region;
        try {
            region = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(phoneNumber, defaultRegion));
        } catch (NumberParseException e) {
            return 0;
        }
        if (region == null) {
            return 0;
        }
        String name = region.toLowerCase(Locale.ROOT);
        // "do" is a Java keyword, so the Dominican Republic's flag is named "d_".
        if (name.equals("do")) {
            name = "d_";
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CallerIdEntry)) {
            return false;
        }
        CallerIdEntry that = (CallerIdEntry) o;
        return Objects.equals(phoneNumber, that.phoneNumber) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(phoneNumber, label);
    }

    @Override
    public String toString() {
        return "CallerIdEntry{phoneNumber='" + phoneNumber + "', label='" + label + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(label);
    }

    public static final Creator<CallerIdEntry> CREATOR = new Creator<CallerIdEntry>() {
        @Override
        public CallerIdEntry createFromParcel(Parcel in) {
            return new CallerIdEntry(in);
        }

        @Override
        public CallerIdEntry[] newArray(int size) {
            return new CallerIdEntry[size];
        }
    };
}
