package app.settings;

import android.app.Activity;
import android.net.Uri;

/**
 * Choosing and uploading a group chat's icon: pick from the gallery or take a photo, crop the
 * result, then upload it for the session, or clear the session's icon. Implemented by
 * app.chat.groupicon.GroupIconSelector.
 */
public interface GroupIconHandler {

    void cropIcon(Activity activity, int takePictureRequestId, Uri sourceUri);

    void openImagePicker(Activity activity, int imagePickerRequestId);

    void finalizeAndUploadIcon(Activity activity, Uri sourceUri, String sessionId);

    void clearSessionIcon(String sessionId);

    void openCamera(Activity activity, int cameraRequestId);

    void requestImagePermission(Activity activity, int openImagePickerRequestId);
}
