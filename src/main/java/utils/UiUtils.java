package utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenvavan.communicatorgo6play.R;

/**
 * Colours of SMS message bubbles: the flash a message gets when a search or a notification jumps
 * to it, and the colour the bubble returns to.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** The flash colour; direction 1 (incoming) and outgoing messages flash alike. */
    public static int getHighlightColor(Context context, int direction) {
        return ContextCompat.getColor(context, R.color.focusColor);
    }

    /** A failed message (status 0) is red-tinted, an MMS (type 1) and an SMS have their own tint. */
    public static int getBubbleColor(Context context, int type, int status) {
        if (status == 0) {
            return ContextCompat.getColor(context, R.color.sms_bubble_failed);
        }
        return ContextCompat.getColor(context, type == 1 ? R.color.sms_bubble_mms : R.color.sms_bubble);
    }
}
