package app.camera;

import android.content.Context;
import android.net.Uri;

import app.media.PreviewFileInfo;
import app.mediapicker.MediaFile;

/**
 * Saves a video recorded in the chat camera to the device's media store.
 */
public interface CameraDownloader {
    /**
     * Saves the previewed video (replacing the entry at overwriteUri when non-null) and returns it
     * as a MediaFile, or null when saving failed.
     */
    MediaFile downloadVideo(Context context, PreviewFileInfo previewFileInfo, Uri overwriteUri);
}
