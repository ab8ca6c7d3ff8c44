/*
 * Contract for storing a previewed image or video in shared media storage, given an optional URI
 * of an earlier item to overwrite.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import app.mediapicker.MediaFile;

public interface MediaSaver {
    MediaFile saveImage(Context context, PreviewFileInfo imagePreviewFileInfo, Uri overwriteUri);

    MediaFile saveVideo(Context context, PreviewFileInfo videoPreviewFileInfo, Uri overwriteUri);
}
