package camera;

import android.app.Activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public interface ChatCameraPermissionRepository {
    /**
     * Function which checks if all required permissions are set for Camera and Microphone
     * (and storage before Android 11) or requests the permissions if any of them are not already set
     *
     * @param activity Activity where permissions are requested
     * @return Return true if already have permissions or false if permissions needs to be requested
     * from the user
     */
    boolean checkAndRequestPermissions(Activity activity);

    /**
     * Only checks the permissions and never opens a request.
     */
    boolean hasAllPermissions(Activity activity);

    /**
     * Reports whether the storage permission counts as held for the camera flow.
     */
    boolean hasStoragePermission(Activity activity);

    /**
     * Returns true if Microphone permission is set false if not
     */
    boolean hasMicrophonePermission(Activity activity);

    /**
     * Returns true if Camera permission is set false if not
     */
    boolean hasCameraPermission(Activity activity);

    /**
     * Handles the result of a permission request: runs the given action when the needed
     * permissions are granted, otherwise remembers which permissions should not be asked again
     *
     * @param activity    Activity where the permissions are requested
     * @param grantResult Result gotten from user input
     */
    void requestPermissions(Activity activity, int[] grantResult,
                            Function0<Unit> permissionGrantedAction);
}
