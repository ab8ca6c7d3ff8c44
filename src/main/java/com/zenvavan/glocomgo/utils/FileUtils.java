/*
 * Static helpers for files reached through Uris and file names: reading the display name and size
 * of a content Uri, picking a MIME type, reading image bounds, splitting names at the last dot,
 * formatting byte counts and granting Uri read permission. Most resolver failures are caught and
 * printed or logged, and the method returns null instead of throwing.
 */
package com.zenvavan.glocomgo.utils;

import app.groupicon.Logger;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.ChatUploadDownloadManager;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {


    /**
     * True only for MEDIA_MOUNTED; a read-only mount reports a different state and returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the cursor is null or empty, or when any exception occurs inside the query
     * block.
     */
    public static LocalFileInfo getFileInfoFromUri(Context context, Uri uri) {
        LocalFileInfo fileInfo = null;
        ContentResolver cR = context.getContentResolver();
        String[] projection = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };

        try {
            Cursor cursor = cR.query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // The projection lists DISPLAY_NAME first and SIZE second, so column 0 is
                        // the name and column 1, read below, is the size.
                        int column = 0;
                        String displayName = cursor.getString(column);
                        // FILE_PREFIX is inserted as regex text, followed by 10 to 128 letters,
                        // digits or hyphens and an underscore; only that leading run is removed,
                        // so a name without it is unchanged.
                        displayName = displayName.replaceAll("^" + ChatUploadDownloadManager.FILE_PREFIX + "[a-zA-Z0-9-]{10,128}_", ""); // remove file prefix
                        String mimeType = cR.getType(uri);
                        fileInfo = new LocalFileInfo(uri.toString(), mimeType, displayName, cursor.getLong(1));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileInfo;
    }

    public static String getMimeType(Context context, Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);

            // A content Uri reported as application/octet-stream gets video/quicktime when its
            // extension is mov in any case; other extensions keep the generic type.
            if (mimeType != null && mimeType.equalsIgnoreCase("application/octet-stream")) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                if (extension != null && extension.equalsIgnoreCase("mov")) {
                    mimeType = "video/quicktime";
                }
            }
        } else {
            // For other schemes the type comes only from the lowercased extension in the Uri
            // string, so an unknown extension gives null.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    public static int[] getImageFileDimensions(Uri uri) {

        int width = 0;
        int height = 0;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read and no pixels are allocated, while
        // outWidth and outHeight are still filled.
        options.inJustDecodeBounds = true;
        try {
            InputStream inputStream = App.getInstance().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
            width = options.outWidth;
            height = options.outHeight;
            inputStream.close();
            return new int[] {width, height};
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions, so callers must handle null.
        return null;
    }

    /**
     * Splits at the last dot and lowercases: "photo.Tar.GZ" gives "gz", ".env" gives "env", and a
     * name without a dot gives null.
     */
    public static String getExtensionFromFileName(String fileName) {
        if (fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        }

        return null;
    }

    /**
     * Lowercases the part before the last dot, so "My.Photo.JPG" gives "my.photo"; without a dot
     * it returns null rather than the name.
     */
    public static String getNameWithoutExtensionFromFileName(String fileName) {
        if (fileName.contains(".")) {
            return fileName.substring(0, fileName.lastIndexOf(".")).toLowerCase();
        }

        return null;
    }

    /**
     * Sizes whose truncated MB value is at most 0.1, that is under 110,000 bytes, are shown in
     * whole KB: 54,321 bytes gives round(543.21) = 543, and long division by 10 gives "54 KB".
     * Larger sizes print the bytesToMb value directly, so 1,500,000 bytes gives "1.5 MB".
     */
    public static String getReadableFileSize(double sizeInBytes) {
        double fileSize;

        fileSize = FileUtils.bytesToMb((long) sizeInBytes);
        if(fileSize <= 0.1) {
            // size in MB is below the minimum - show KB
            return Math.round((sizeInBytes * 10) / 1000) / 10 + " KB";
        }

        return fileSize + " MB";
    }

    /**
     * bytes * 100 / 1000000 is long division, so the fraction is cut before ceil runs and the
     * result is truncated to two decimals: 2,345,678 gives 234 and then 2.34.
     */
    public static double bytesToMb(long bytes) {
        return Math.ceil(bytes * 100 / 1000000) / 100.00;
    }

    /**
     * Grants read permission to the caller package on the Uri and takes the persistable
     * permission requested by the intent.
     *
     * @param intent   Intent that is going to be launched
     * @param uri      Uri on which permissions are granted
     * @param context  Context
     */
    public static void grantUriPermission(Intent intent, Uri uri, Context context) {
        // Before KitKat nothing is granted or taken.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        if (uri != null) {
            try {
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                Logger.error("", e.toString());
            }

            if (intent != null) {
                try {
                    // Only the read and write grant bits the intent carries are passed on; if it
                    // carries neither, the mask is 0.
                    int permissionRequested = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    context.getContentResolver().takePersistableUriPermission(uri, permissionRequested);
                } catch (SecurityException e) {
                    Logger.error("", e.toString());
                }
            }
        }
    }

}
