package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.groupicon.Logger;

/**
 * Shrinks a picture before it is sent as an MMS: the local copy is scaled so that its longer side
 * is at most 1280 px and written back as a JPEG of quality 80.
 */
public final class ImageUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private ImageUtils() {
    }

    /** Compresses the file at path in place; a missing path or an unreadable image is left as it is. */
    public static void compressImage(Context context, Uri uri, String path) {
        if (path == null) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / options.inSampleSize > MAX_SIDE * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true)
                : bitmap;
        File tmp = new File(path + ".tmp");
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            written = scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            written = false;
            Logger.debug("ImageUtils", "compressImage(): " + uri + " not written: " + e);
        }
        if (!written || !tmp.renameTo(new File(path))) {
            tmp.delete();
        }
    }
}
