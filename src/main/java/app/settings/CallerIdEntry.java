package app.settings;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber;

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
    /**
     * The entry as a number the PBX may call back, selected when it is the callback number the
     * user chose (Profile's phoneNumber). The app has no country flag art, so
     * countryFlagRes stays 0.
     */
    public CallbackPhoneNumber toCallbackPhoneNumber(Context context) {
        CallbackPhoneNumber callbackPhoneNumber = new CallbackPhoneNumber(phoneNumber, label, 0);
        String selected = context.getSharedPreferences("profile", Context.MODE_PRIVATE).getString("phoneNumber", "");
        callbackPhoneNumber.selected = phoneNumber != null && phoneNumber.equals(selected);
        return callbackPhoneNumber;
    }
}
