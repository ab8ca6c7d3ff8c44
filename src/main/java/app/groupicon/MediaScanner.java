package app.groupicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies and compresses media files picked by the user into the app's own storage.
 */
public final class MediaScanner {

    private static final String TAG = "MediaScanner";
    /** The longer side of a compressed image, in pixels, at most. */
    private static final int MAX_SIDE = 1920;
    private static final int JPEG_QUALITY = 80;

    /** Hears, on the main thread, where the copy went or why it failed. */
    public interface FileCallback {
        void onSuccess(Uri resultUri);

        void onFailure(String message);
    }

    private MediaScanner() {
    }

    /**
     * Copies the content at {@code sourceUri} into the app's cache, off the main thread; the
     * callback hears the copy's file Uri.
     */
    public static void copyFile(Context context, Uri sourceUri, FileCallback callback) {
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File dir = new File(appContext.getCacheDir(), "picked");
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                File target = new File(dir, String.valueOf(System.currentTimeMillis()));
                try (InputStream in = appContext.getContentResolver().openInputStream(sourceUri);
                     OutputStream out = new FileOutputStream(target)) {
                    if (in == null) {
                        throw new IOException("Cannot open " + sourceUri);
                    }
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                main.post(() -> callback.onSuccess(Uri.fromFile(target)));
            } catch (IOException | RuntimeException e) {
                Logger.warn(TAG, "Copy of " + sourceUri + " failed", e);
                main.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        }, "media-copy").start();
    }

    /**
     * Writes a scaled-down copy of the image at {@code sourceUri} to {@code targetPath}: at most
     * {@link #MAX_SIDE} pixels a side, as JPEG (PNG when the target's name says so). False when
     * the image cannot be read or written.
     */
    public static boolean compressImage(Uri sourceUri, String targetPath, Context context) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(sourceUri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            while (longer / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(sourceUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return false;
            }
            boolean png = targetPath.toLowerCase().endsWith(".png");
            boolean written;
            try (OutputStream out = new FileOutputStream(targetPath)) {
                written = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            bitmap.recycle();
            return written;
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "Compressing " + sourceUri + " failed", e);
            return false;
        }
    }
}
