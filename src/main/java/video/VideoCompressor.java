package video;

import android.content.Context;
import android.net.Uri;

import androidx.work.ListenableWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a video attachment for upload into a target folder. No video encoder is bundled, so
 * the video is copied as it is (the upload server takes the original format); the copy stops if
 * the calling worker is stopped.
 */
public final class VideoCompressor {
    private static VideoCompressor instance;

    private final Context context;

    private VideoCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoCompressor getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCompressor(context);
        }
        return instance;
    }

    /**
     * Writes the video at source into outputDir/outputName. Returns false when there is no name,
     * the source can't be read or the worker was stopped.
     */
    public boolean compressVideo(Uri source, String outputDir, String outputName, ListenableWorker worker) throws IOException {
        if (outputName == null) {
            return false;
        }
        File output = new File(outputDir, outputName);
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(output)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (worker != null && worker.isStopped()) {
                    return false;
                }
                out.write(buffer, 0, read);
            }
        }
        return true;
    }
}
