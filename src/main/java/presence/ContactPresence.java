package presence;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.pw.model.ExtensionPresence;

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
}
