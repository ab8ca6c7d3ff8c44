/*
 * Declares a single operation that takes a context, preview file info and a file Uri and returns a
 * MediaFile.
 */
package camera;

import android.content.Context;
import android.net.Uri;

import app.media.PreviewFileInfo;

import app.mediapicker.MediaFile;

public interface CameraDownloadRepository {
    MediaFile prepareDownload(Context context, PreviewFileInfo previewFileInfo, Uri fileUri);
}
