/*
 * Drives the group-icon flow from an Activity: asking for the image-read permission, picking or
 * shooting a picture, cropping it, and queuing its upload. The pick, camera and crop steps each
 * start an activity for a result, so the caller's onActivityResult links them under the request
 * ids it passes in. finalizeAndUploadIcon copies the chosen file and then hands the upload to
 * WorkManager. The upload runs only with a network connection, and each new upload replaces any
 * earlier one still queued.
 */
package app.chat.groupicon;

import app.chat.action.UpdateGroupIcon;
import app.groupicon.Logger;
import app.groupicon.MediaPermissions;
import app.groupicon.MediaScanner;
import app.groupicon.PermissionHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.camera.ChatCameraActivity;
import com.zenvavan.glocomgo.ui.chat.chatinfo.group_icon.UploadGroupIconWorker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.settings.GroupIconHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GroupIconSelector implements GroupIconHandler {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    @Override
    public void cropIcon(Activity activity, int takePictureRequestId, Uri sourceUri) {
        Logger.debug("ChatInfoImageSelectorHe", "cropIcon");
        // Guidelines stay on, the aspect ratio is fixed, and rotation and flipping are allowed.
        // The cropped image comes back to the activity under takePictureRequestId.
        Intent intent = CropImage.activity(sourceUri).setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).setAllowRotation(true).setAllowCounterRotation(true).setAllowFlipping(true).setCropMenuCropButtonTitle(activity.getString(R.string.save)).getIntent(activity);
        activity.startActivityForResult(intent, takePictureRequestId);
    }

    @Override
    public void openImagePicker(Activity activity, int imagePickerRequestId) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            Intent chooserIntent = Intent.createChooser(intent, activity.getString(R.string.select_picture));
            activity.startActivityForResult(chooserIntent, imagePickerRequestId);
    }

    @Override
    public void finalizeAndUploadIcon(Activity activity, Uri sourceUri, String sessionId) {
        Logger.debug("ChatInfoImageSelectorHe", "finalizeAndUploadIcon");

        // The upload is queued only after the copy succeeds. It carries the original sourceUri,
        // the session id and the current time in milliseconds as the file name.
        MediaScanner.copyFile(activity, sourceUri, new MediaScanner.FileCallback() {

            @Override
            public void onSuccess(Uri resultUri) {
                enqueueIconUpload(sourceUri, sessionId, String.valueOf(System.currentTimeMillis()));
            }

            @Override
            public void onFailure(String message) {
                // When the copy fails, nothing is queued and the user only sees this toast.
                Toast.makeText(activity, R.string.failed_to_upload_file, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void clearSessionIcon(String sessionId) {
        // Sends UpdateGroupIcon with an empty string as the icon for this session.
        new UpdateGroupIcon(sessionId, "").unregister();
    }

    @Override
    public void openCamera(Activity activity, int cameraRequestId) {
        Intent intent = ChatCameraActivity.Companion.createIntent(activity);
        activity.startActivityForResult(intent, cameraRequestId);
    }

    @Override
    public void requestImagePermission(Activity activity, int openImagePickerRequestId) {
        // Android 13 (API 33, TIRAMISU) reads images through READ_MEDIA_IMAGES. Older releases use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestMediaImagesPermission(activity, openImagePickerRequestId);
        } else {
            requestLegacyStoragePermission(activity, openImagePickerRequestId);
        }
    }


    private void requestLegacyStoragePermission(Activity activity, int imagePickerRequestId) {

        if (!PermissionHelper.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            String message = activity.getString(R.string.rationale_external_storage_,
                    activity.getString(com.zenvavan.communicatorgo6play.R.string.app_name));
            // The request uses the fixed code 43245 rather than imagePickerRequestId, so the
            // picker does not open here. The activity has to handle that result.
            MediaPermissions.requestPermissionWithRationale(activity, "android.permission.READ_EXTERNAL_STORAGE", 43245, message);

        } else {
            openImagePicker(activity, imagePickerRequestId);
        }
    }

    private void requestMediaImagesPermission(Activity activity, int imagePickerRequestId) {
        String perm = "android.permission.READ_MEDIA_IMAGES";
        if (!PermissionHelper.hasPermission(activity, perm)) {
            // A true result means the user has denied the permission once before, so it is asked
            // for again directly with request code 5234.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                ActivityCompat.requestPermissions(activity, new String[]{perm}, 5234);
            } else {
                // Without a rationale the permission is either being asked for the first time or
                // was permanently refused. The stored flag tells the two cases apart.
                boolean dontAskAgain = PermissionHelper.isFlagSet(activity, "don't ask again read media images");
                if (dontAskAgain) {
                    String appName = activity.getString(com.zenvavan.communicatorgo6play.R.string.app_name);
                    String message = activity.getString(R.string.rationale_media_files_read, appName);
                    // The null listener means OK just closes the dialog and does not request the
                    // permission.
                    DialogInterface.OnClickListener listener = null;
                    new AlertDialog.Builder(activity, R.style.AlertDialog)
                            .setTitle(R.string.permission_needed)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, listener)
                            .show();
                } else {

                    ActivityCompat.requestPermissions(activity, new String[]{perm}, 5234);
                }
            }
        } else {
            openImagePicker(activity, imagePickerRequestId);
        }
    }

    private void enqueueIconUpload(Uri contentUri, String sessionId, String fileName) {
        Data data = new Data.Builder()
                .putString("KEY_STRING_CONTENT_URI", String.valueOf(contentUri))
                .putString("KEY_FILE_NAME", fileName)
                .putString("KEY_SESSION_ID", sessionId)
                .build();

        // The worker starts only while a network is connected.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest workItemSpec = new OneTimeWorkRequest.Builder(UploadGroupIconWorker.class).setConstraints(constraints).addTag("UPLOAD_GROUP_ICON_WORKER_TAG").setInputData(data).build();
        // REPLACE under the single name UPLOAD_GROUP_ICON_WORKER cancels any earlier upload work
        // under that name, whatever session it was for. The three input keys are the values
        // UploadGroupIconWorker receives.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork("UPLOAD_GROUP_ICON_WORKER", ExistingWorkPolicy.REPLACE, workItemSpec);

    }

}
