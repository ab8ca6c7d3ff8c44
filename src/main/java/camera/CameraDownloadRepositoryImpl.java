/*
 * Implements the download repository by handing the context, preview info and Uri unchanged to
 * MediaSaver.saveImage and returning its MediaFile. The saver passed to the constructor is its
 * only state.
 */
package camera;

import android.content.Context;
import android.net.Uri;

import app.media.MediaSaver;
import app.media.PreviewFileInfo;

import app.mediapicker.MediaFile;

public final class CameraDownloadRepositoryImpl implements CameraDownloadRepository {
    private final MediaSaver cameraDownloadUtils;

    public CameraDownloadRepositoryImpl(MediaSaver cameraDownloadUtilsInterface) {
        this.cameraDownloadUtils = cameraDownloadUtilsInterface;
    }

    @Override
    public MediaFile prepareDownload(Context context, PreviewFileInfo imagePreviewCameraFileInfo, Uri fileUri) {
        return this.cameraDownloadUtils.saveImage(context, imagePreviewCameraFileInfo, fileUri);
    }
}
