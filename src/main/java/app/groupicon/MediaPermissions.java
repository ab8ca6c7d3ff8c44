/*
 * Opens pickers for chat attachments once storage or media permissions are in place.
 * openDocumentPicker starts the system document picker, openMediaPicker starts
 * MediaPickerActivity, and launchPhotoPicker uses a photo picker launcher the caller registered.
 * When a permission is missing, the open call asks for it (request codes 105, 106 and 109) instead
 * of opening anything. For code 109, onMediaPermissionsResult reopens the media picker once all
 * three permissions are granted, and it stores don't-ask-again flags through PermissionHelper.
 * openMediaPicker reads those flags to choose between asking again and only explaining.
 */
package app.groupicon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.chat.mediapicker.MediaPickerActivity;

public final class MediaPermissions {
    /**
     * Arrays shorter than three are ignored. Results use Android's values, 0 for granted and -1
     * for denied. When all three are granted, the picker reopens through the flags overload with
     * bit 32, so chatName, freeSpaceCount and requestCode carry through while maxFileSize is
     * dropped.
     */
    public static final void onMediaPermissionsResult(ComponentActivity activity, int[] grantResults, int requestCode, boolean isMultiSelect, String chatName, Integer freeSpaceCount) {
        if (grantResults.length >= 3) {
            if (grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {
                openMediaPicker(activity, requestCode, chatName, isMultiSelect, freeSpaceCount, null, 32, null);
            }

            // A denial with no rationale still allowed means the user chose not to be asked again,
            // so the flag is set. Any other result clears it.
            // Results come in the request's order: audio, video, images.
            if (grantResults[2] == -1) {
                PermissionHelper.setFlag(activity, "don't ask again read media images", !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_MEDIA_IMAGES"));
            } else {
                PermissionHelper.setFlag(activity, "don't ask again read media images", false);
            }

            if (grantResults[0] == -1) {
                PermissionHelper.setFlag(activity, "don't ask again read media audio", !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_MEDIA_AUDIO"));
            } else {
                PermissionHelper.setFlag(activity, "don't ask again read media audio", false);
            }

            if (grantResults[1] == -1) {
                PermissionHelper.setFlag(activity, "don't ask again read media video", !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_MEDIA_VIDEO"));
            } else {
                PermissionHelper.setFlag(activity, "don't ask again read media video", false);
            }
        }
    }

    /**
     * Below API 30 without READ_EXTERNAL_STORAGE, this only requests the permission under code 105
     * and returns; otherwise it opens the system document picker, whose result comes back under
     * requestCode.
     */
    public static final void openDocumentPicker(Activity activity, int requestCode, String[] supportedMimeTypes, boolean isMultiSelect) {
        boolean noMimeTypes;
        String rationale;

        // Android API below 30
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R && !PermissionHelper.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            rationale = activity.getString(
                    R.string.rationale_external_storage_,
                    activity.getString(R.string.app_name)
            );

            requestPermissionWithRationale(activity, "android.permission.READ_EXTERNAL_STORAGE", 105, rationale);
        } else {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            if (supportedMimeTypes.length == 0) {
                noMimeTypes = true;
            } else {
                noMimeTypes = false;
            }

            if (noMimeTypes) {
                intent.setType("*/*");
            } else {
                intent.setType(supportedMimeTypes[0]);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, (String[]) supportedMimeTypes);
            }

            if (isMultiSelect) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Bit 8 of flags forces single selection before delegating to the four-argument version.
     */
    public static void openDocumentPicker(Activity activity, int requestCode, String[] supportedMimeTypes, boolean isMultiSelect, int flags, Object defaultsMarker) {
        if ((flags & 8) != 0) {
            isMultiSelect = false;
        }

        openDocumentPicker(activity, requestCode, supportedMimeTypes, isMultiSelect);
    }

    /**
     * On API 33 and later all three READ_MEDIA permissions must be held, and below that
     * READ_EXTERNAL_STORAGE; when any is missing, this asks for it or explains, then returns
     * without opening MediaPickerActivity.
     */
    public static final void openMediaPicker(ComponentActivity activity, int requestCode, String chatName, boolean isMultiSelect, Integer freeSpaceCount, Integer maxFileSize) {
        // Android API 33 and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (
                    !PermissionHelper.hasPermission(activity, "android.permission.READ_MEDIA_IMAGES") ||
                            !PermissionHelper.hasPermission(activity, "android.permission.READ_MEDIA_AUDIO") ||
                            !PermissionHelper.hasPermission(activity, "android.permission.READ_MEDIA_VIDEO")
            ) {
                // The request is sent at once when the system would show a rationale for all three
                // permissions, and also when none of the don't-ask-again flags is set. If any flag
                // is set, only a dialog explaining the need is shown and nothing is requested.
                if (
                        ActivityCompat.shouldShowRequestPermissionRationale(activity,"android.permission.READ_MEDIA_AUDIO") &&
                                ActivityCompat.shouldShowRequestPermissionRationale(activity,"android.permission.READ_MEDIA_VIDEO") &&
                                ActivityCompat.shouldShowRequestPermissionRationale(activity,"android.permission.READ_MEDIA_IMAGES")
                ) {
                    String[] permissions = new String[3];
                    permissions[0] = "android.permission.READ_MEDIA_AUDIO";
                    permissions[1] = "android.permission.READ_MEDIA_VIDEO";
                    permissions[2] = "android.permission.READ_MEDIA_IMAGES";

                    ActivityCompat.requestPermissions(activity, permissions, 109);
                } else if (!PermissionHelper.isFlagSet(activity, "don't ask again read media audio") &&
                        !PermissionHelper.isFlagSet(activity, "don't ask again read media video") &&
                        !PermissionHelper.isFlagSet(activity, "don't ask again read media images")) {
                    String[] permissions = new String[3];
                    permissions[0] = "android.permission.READ_MEDIA_AUDIO";
                    permissions[1] = "android.permission.READ_MEDIA_VIDEO";
                    permissions[2] = "android.permission.READ_MEDIA_IMAGES";

                    ActivityCompat.requestPermissions(activity, permissions, 109);
                } else {
                    new AlertDialog.Builder(activity, R.style.AlertDialog)
                            .setTitle(R.string.permission_needed)
                            .setMessage(activity.getString(R.string.rationale_media_files_read, activity.getString(R.string.app_name)))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }

                return;
            }
        } else {
            // Android API below 33
            if (!PermissionHelper.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")) {

                // Show rationale and request
                String rationale = activity.getString(
                        R.string.rationale_external_storage_,
                        activity.getString(R.string.app_name)
                );

                // Code 106 keeps this request apart from the document picker's 105; nothing in
                // this class reopens the picker after a grant under code 106.
                requestPermissionWithRationale(activity, "android.permission.READ_EXTERNAL_STORAGE", 106, rationale);
                return;
            }
        }

        // Null optional arguments leave their extras out of the intent.
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        if (chatName != null) {
            intent.putExtra("EXTRA_CHAT_NAME", chatName);
        }

        intent.putExtra("EXTRA_IS_MULTISELECT", isMultiSelect);

        if (freeSpaceCount != null) {
            freeSpaceCount.intValue();
            intent.putExtra("EXTRA_FREE_SPACE_COUNT", freeSpaceCount.intValue());
        }

        if (maxFileSize != null) {
            maxFileSize.intValue();
            intent.putExtra("EXTRA_MAX_FILE_SIZE", maxFileSize.intValue());
        }
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Flag bits clear optional arguments before delegating: 4 clears chatName, 16 clears
     * freeSpaceCount and 32 clears maxFileSize; for example, flags 48 keep only chatName.
     */
    public static void openMediaPicker(ComponentActivity activity, int requestCode, String chatName, boolean isMultiSelect, Integer freeSpaceCount, Integer maxFileSize, int flags, Object defaultsMarker) {
        if ((flags & 4) != 0) {
            chatName = null;
        }

        if ((flags & 16) != 0) {
            freeSpaceCount = null;
        }

        if ((flags & 32) != 0) {
            maxFileSize = null;
        }

        openMediaPicker(activity, requestCode, chatName, isMultiSelect, freeSpaceCount, maxFileSize);
    }

    /**
     * Starts the photo picker that the caller registered, asking for images and videos; the chosen
     * items arrive in that launcher's callback.
     */
    public static final void launchPhotoPicker(ActivityResultLauncher<PickVisualMediaRequest> activityResultLauncher, boolean isVideoOnly) {
        if (isVideoOnly) {
            activityResultLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE));
        } else {
            activityResultLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE));
        }
    }

    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial that still allows
     * asking again; in that case the user sees the rationale dialog first and the request follows
     * only on OK. Otherwise the request goes out directly.
     */
    public static final void requestPermissionWithRationale(Activity activity, String permission, int requestCode, String message) {
        boolean accessDenied = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        String[] requestedPermissions = new String[]{permission};

        if (accessDenied) {
            showRationaleDialog(activity, message, requestedPermissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
        }
    }

    /**
     * Cancel closes the dialog without requesting anything, so no permission result arrives for
     * requestCode.
     */
    private static final void showRationaleDialog(final Activity activity, String message, final String[] requestedPermissions, final int requestCode) {
        new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(message)
                .setPositiveButton(R.string.ok,
                        (dialog, which) ->
                                requestPermissionsOnConfirm(activity, requestedPermissions, requestCode, dialog, which)
                )
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static final void requestPermissionsOnConfirm(Activity activity, String[] requestedPermissions, int requestCode, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
    }
}
