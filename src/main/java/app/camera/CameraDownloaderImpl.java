package app.camera;

import android.content.Context;
import android.net.Uri;

import app.media.MediaSaver;
import app.media.PreviewFileInfo;
import app.mediapicker.MediaFile;

/**
 * Saves camera videos through the MediaSaver.
 */
public final class CameraDownloaderImpl implements CameraDownloader {
    private final MediaSaver mediaSaver;

    public CameraDownloaderImpl(MediaSaver mediaSaver) {
        this.mediaSaver = mediaSaver;
    }

    @Override
    public MediaFile downloadVideo(Context context, PreviewFileInfo previewFileInfo, Uri overwriteUri) {
        return mediaSaver.saveVideo(context, previewFileInfo, overwriteUri);
    }
}
