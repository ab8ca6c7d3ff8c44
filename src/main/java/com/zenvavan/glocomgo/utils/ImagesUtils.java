package com.zenvavan.glocomgo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenvavan.glocomgo.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.groupicon.Logger;

/**
 * Prepares a picked picture for use as the avatar: copies it out of its content provider into the
 * app's cache, and scales it down to a JPEG of at most {@link #AVATAR_MAX_SIDE} px a side. The work
 * runs on the disk executor; the listener is called on the main thread.
 */
public final class ImagesUtils {

    private static final String TAG = "ImagesUtils";
    private static final int AVATAR_MAX_SIDE = 512;
    private static final int JPEG_QUALITY = 85;

    private ImagesUtils() {
    }

    public interface CopyImageListener {
        void onDone(Uri copiedImageUri);

        void onError(String err);
    }

    public interface ResizeImageListener {
        void onDone(Uri resizedImageUri);

        void onError(String err);
    }

    public static void copyImageToTempDir(Context context, Uri source, CopyImageListener listener) {
        final Context appContext = context.getApplicationContext();
        App.getInstance().executors().diskIO().execute(() -> {
            try {
                File target = File.createTempFile("picked_", ".jpg", tempDir(appContext));
                try (InputStream in = appContext.getContentResolver().openInputStream(source);
                     OutputStream out = new FileOutputStream(target)) {
                    if (in == null) {
                        throw new IOException("cannot open " + source);
                    }
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                Uri result = Uri.fromFile(target);
                App.getInstance().executors().mainThread().execute(() -> listener.onDone(result));
            } catch (IOException | SecurityException e) {
                Logger.error(TAG, "copyImageToTempDir " + source + ": " + e);
                String message = String.valueOf(e.getMessage());
                App.getInstance().executors().mainThread().execute(() -> listener.onError(message));
            }
        });
    }

    public static void resizeImage(Context context, Uri source, ResizeImageListener listener) {
        final Context appContext = context.getApplicationContext();
        App.getInstance().executors().diskIO().execute(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = appContext.getContentResolver().openInputStream(source)) {
                    if (in != null) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                }
                int sample = 1;
                while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= AVATAR_MAX_SIDE) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap;
                try (InputStream in = appContext.getContentResolver().openInputStream(source)) {
                    bitmap = in != null ? BitmapFactory.decodeStream(in, null, options) : null;
                }
                if (bitmap == null) {
                    throw new IOException("not an image: " + source);
                }
                float scale = Math.min(1f, (float) AVATAR_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                Bitmap scaled = scale < 1f
                        ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                        : bitmap;
                File target = File.createTempFile("resized_", ".jpg", tempDir(appContext));
                try (OutputStream out = new FileOutputStream(target)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                }
                Uri result = Uri.fromFile(target);
                App.getInstance().executors().mainThread().execute(() -> listener.onDone(result));
            } catch (IOException | SecurityException e) {
                Logger.error(TAG, "resizeImage " + source + ": " + e);
                String message = String.valueOf(e.getMessage());
                App.getInstance().executors().mainThread().execute(() -> listener.onError(message));
            }
        });
    }

    private static File tempDir(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error(TAG, "cannot create " + dir);
        }
        return dir;
    }
}
