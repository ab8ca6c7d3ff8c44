package voicemail;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a "voicemail" push message: who left the new voice message.
 */
public class VoicemailPush {

    @SerializedName("from")
    private String entry;

    public String getEntry() {
        return entry;
    }
}
