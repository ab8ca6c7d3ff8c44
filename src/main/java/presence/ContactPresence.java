package presence;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.pw.model.ExtensionPresence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The presence of one extension as the PBX reports it in cmd_get_presence and presence events:
 * the fields of {@link ExtensionPresence} plus the time (ms) until which the status holds. An
 * expiry of 0 from the server means "no expiry"; the service stores it as Long.MAX_VALUE.
 */
public class ContactPresence extends ExtensionPresence {

    @SerializedName("expiry")
    private long expiry;

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    /**
     * The text of a status code (available, busy, do not disturb, away).
     */
    public static int getStatusResId(int statusCode) {
        return getStatusCodeTextResId(statusCode);
    }
    // ---- what the contact details screen shows

    /** The presence icon code the server sent (status_icon). */
    public int presenceIcon() {
        return getStatusIcon();
    }

    /** 0 while the extension has no ringing or active call. */
    public int callState() {
        return getRinging();
    }

    /** The user's own status message, else the name of the status code. */
    public CharSequence statusLabel(Context context) {
        String message = getStatusMessage();
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return context.getString(getStatusCodeTextResId(getStatusCode()));
    }

    /** 1 for a status that holds until a set time (shown in its colour with that time), else 0. */
    public long colorType() {
        long expiry = getExpiry();
        return expiry > 0 && expiry != Long.MAX_VALUE ? 1L : 0L;
    }

    /** The colour of the status code. */
    public int colorResId() {
        return getStatusCodeColorResId(getStatusCode());
    }

    /** "until 14:30" for a status that holds until a set time, else empty. */
    public String durationLabel(Context context) {
        if (colorType() != 1L) {
            return "";
        }
        return context.getString(R.string.presence_until, DateFormat.getTimeFormat(context).format(new Date(getExpiry())));
    }

    /** The kinds of device the user is online on ("Desktop, Mobile"), or empty. */
    public String secondaryText(Context context) {
        List<String> devices = new ArrayList<>();
        if (getDesktopStatus() == 1) {
            devices.add(context.getString(R.string.presence_device_desktop));
        }
        if (getMobileStatus() == 1) {
            devices.add(context.getString(R.string.presence_device_mobile));
        }
        if (getWebStatus() == 1) {
            devices.add(context.getString(R.string.presence_device_web));
        }
        return TextUtils.join(", ", devices);
    }
}
