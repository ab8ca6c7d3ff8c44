/*
 * Checks and requests camera, microphone and, before Android 11, write-storage permissions, and
 * records in PermissionHelper flags when the user has blocked further prompts.
 * checkAndRequestPermissions either reports that everything is already granted, starts a system
 * request with code 106, or shows a dialog pointing to the app settings. requestPermissions then
 * handles the grant results from that request: it runs the caller's action on success and
 * otherwise sets the "don't ask again" flags that steer the next check toward the dialog. Both
 * halves branch on SDK level R and must agree on which permissions are in the request and in what
 * order.
 */
package camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvavan.communicatorgo6play.R;

import app.groupicon.PermissionHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ChatCameraPermissionHelper implements ChatCameraPermissionRepository {

    /**
     * The result indices follow the request order used below for pre-R devices: 0 camera, 1 record
     * audio, 2 write storage; 0 is PackageManager.PERMISSION_GRANTED. An empty result array, as
     * after a cancelled request, does nothing.
     */
    private final void handlePermissionResultLegacy(Activity activity, int[] grantResults, Function0<Unit> permissionGrantedAction) {
        if (!(grantResults.length == 0)) {
            if ((grantResults[0] == 0) && (grantResults[1] == 0) && (grantResults[2] == 0)) {
                permissionGrantedAction.invoke();
            } else {
                // Rationale is false after a denial only when the user blocked further prompts, so
                // the flag is set then and later checks show the settings dialog instead of asking
                // again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                    PermissionHelper.setFlag(activity, "don't ask again camera", true);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                    PermissionHelper.setFlag(activity, "don't ask again record audio", true);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionHelper.setFlag(activity, "don't ask again write external storage", true);
                }
            }
        }
    }

    /**
     * Same as the legacy handler but for the two-permission request used from R on, reading only
     * index 0 (camera) and index 1 (record audio).
     */
    private final void handlePermissionResultAndroid11(Activity activity, int[] grantResults, Function0<Unit> permissionGrantedAction) {
        if (!(grantResults.length == 0)) {
            // A granted microphone resets the denial count even when the camera was refused.
            if (grantResults[1] == 0) {
                PermissionHelper.resetDenialCount(activity);
            }

            if ((grantResults[0] == 0) && (grantResults[1] == 0)) {
                permissionGrantedAction.invoke();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                    PermissionHelper.setFlag(activity, "don't ask again camera", true);
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
                    PermissionHelper.setFlag(activity, "don't ask again record audio", true);
                }
            }
        }
    }

    /**
     * Returns true only when both permissions are already held, and clears both flags then so a
     * later revocation starts from a fresh request. In every other case it returns false and
     * starts a system request or shows the settings dialog.
     */
    private final boolean requestCameraAndMicPermissions(Activity activity) {
        if (hasCameraPermission(activity) && hasMicrophonePermission(activity)) {
            PermissionHelper.setFlag(activity, "don't ask again camera", false);
            PermissionHelper.setFlag(activity, "don't ask again record audio", false);
            return true;
        }
        boolean dontAskAgainFlagCam = PermissionHelper.isFlagSet(activity, "don't ask again camera");
        boolean dontAskAgainFlagMic = PermissionHelper.isFlagSet(activity, "don't ask again record audio");

        // Rationale is false both before the first request and after a permanent denial, so the
        // stored flags tell the two apart. Example: on first use no flag is set, so the system
        // request is made; if the user blocks it, the result handler sets a flag and the next call
        // shows the dialog instead.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            // Ask again unless the user chose not to be asked again; then point to the settings
            if (!dontAskAgainFlagCam && !dontAskAgainFlagMic) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                }, 106);
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                alertBuilder.setTitle(R.string.permission_needed);
                String appName = activity.getString(R.string.app_name);
                String message = activity.getString(R.string.rationale_camera_microphone_allow_in_settings, appName);
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton(R.string.ok, null);
                alertBuilder.show();
            }
            return false;
        } else {
            // Rationale is true for at least one permission, meaning an earlier plain denial, so
            // the system request is simply made again.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            }, 106);
            return false;
        }
    }

    /**
     * Pre-R variant of the method above, handling write storage as a third permission with its own
     * flag and keeping the same request code.
     */
    private final boolean requestAllPermissions(Activity activity) {
        if (hasCameraPermission(activity) && hasMicrophonePermission(activity) && hasStoragePermission(activity)) {
            PermissionHelper.setFlag(activity, "don't ask again camera", false);
            PermissionHelper.setFlag(activity, "don't ask again record audio", false);
            PermissionHelper.setFlag(activity, "don't ask again write external storage", false);
            return true;
        }
        boolean dontAskAgainFlagCam = PermissionHelper.isFlagSet(activity, "don't ask again camera");
        boolean dontAskAgainFlagMic = PermissionHelper.isFlagSet(activity, "don't ask again record audio");
        boolean dontAskAgainFlagStorage = PermissionHelper.isFlagSet(activity, "don't ask again write external storage");

        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Ask again unless the user chose not to be asked again; then point to the settings
            if (!dontAskAgainFlagCam && !dontAskAgainFlagMic && !dontAskAgainFlagStorage) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

                }, 106);
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, R.style.AlertDialog);
                alertBuilder.setTitle(R.string.permission_needed);
                String appName = activity.getString(R.string.app_name);
                String message = activity.getString(R.string.rationale_camera_microphone_allow_in_settings, appName);
                alertBuilder.setMessage(message);
                alertBuilder.setPositiveButton(R.string.ok, null);
                alertBuilder.show();
            }
            return false;
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 106);
            return false;
        }
    }

    /**
     * Dispatches on SDK level to match the permission set checkAndRequestPermissions requested, so
     * the result indices line up.
     */
    @Override
    public void requestPermissions(Activity activity, int[] grantResult, Function0<Unit> permissionGrantedAction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            handlePermissionResultAndroid11(activity, grantResult, permissionGrantedAction);
        } else {
            handlePermissionResultLegacy(activity, grantResult, permissionGrantedAction);
        }
    }

    @Override
    public boolean hasMicrophonePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0;
    }

    @Override
    public boolean hasCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0;
    }

    @Override
    public boolean hasStoragePermission(Activity activity) {
        // From Android 11 storage always counts as granted, so hasAllPermissions there depends
        // only on camera and microphone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    @Override
    public boolean hasAllPermissions(Activity activity) {
        return hasCameraPermission(activity) && hasMicrophonePermission(activity) && hasStoragePermission(activity);
    }

    @Override
    public boolean checkAndRequestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return requestCameraAndMicPermissions(activity);
        } else {
            return requestAllPermissions(activity);
        }
    }

}
