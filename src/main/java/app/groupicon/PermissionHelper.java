package app.groupicon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: whether one is granted, and the "don't ask again" flags the screens keep
 * (under keys such as "don't ask again record audio") once the user has refused a permission
 * for good, so they can send the user to the system settings instead of asking again.
 */
public final class PermissionHelper {

    /** The flag of the microphone permission, set when the user refused it for good. */
    public static final String RECORD_AUDIO_FLAG = "don't ask again record audio";

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setFlag(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isFlagSet(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /** The microphone was granted: the user may be asked again next time. */
    public static void resetDenialCount(Context context) {
        setFlag(context, RECORD_AUDIO_FLAG, false);
    }

    /** Whether the system photo picker can be used instead of the storage permission. */
    public static boolean isPhotoPickerAvailable(Context context) {
        return ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context);
    }
}
