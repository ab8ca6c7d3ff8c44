/*
 * Helpers for content URIs picked for chat. getFileInfo reads a URI's display name and byte size
 * through the ContentResolver. checkFileSize, isValidFile and getFileInfos build on it to judge
 * files against the chat file size limit, which they read from App.getInstance().profile on each
 * call. getFileInfos also decides for each file whether its media gets compressed, using
 * checkVideoDuration for non-image files, and takes persistable read permission on each URI it
 * accepts. The other methods derive MIME types, image dimensions, display sizes and paths under
 * the app's files directory, and most of them return null, false, 0 or an empty string instead of
 * throwing when a lookup fails.
 */
package app.groupicon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Thrown by getFileInfos when checkVideoDuration returns null for a file, meaning the file is
     * over the size limit and its duration is either unknown or too long to compress under that
     * limit.
     */
    public static class UnknownDurationException extends Exception {}
    /**
     * Thrown by getFileInfos when a URI yields no LocalFileInfo, or when its duration lookup fails
     * in any way other than an unknown duration.
     */
    public static class MediaReadException extends Exception {}

    public static boolean deleteFile(Context context, Uri uri) {
        try {
            // The URI's path is treated as relative to the app's files directory, so a path of
            // /mms/a.jpg resolves to <filesDir>/mms/a.jpg; the scheme and authority play no part.
            String path = context.getFilesDir().toString() + uri.getPath();
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no file exists at that path or an exception was caught.
        return false;
    }

    /**
     * Applies the same rule as isValidFile but tells the user why a file is refused: a toast when
     * the file cannot be read, and the size dialog when it reaches the limit. A null activity
     * fails silently because there is nothing to show a message on.
     */
    public static boolean checkFileSize(Activity context, Uri uri) {
        if (context == null) {
            return false;
        }
        if (uri == null) {
            Toast.makeText(context, context.getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return false;
        }
        LocalFileInfo fileInfo = FileUtils.getFileInfo(context, uri);
        if (fileInfo == null) {
            Toast.makeText(context, context.getString(R.string.failed_to_open_file), Toast.LENGTH_LONG).show();
            return false;
        } else {
            // The comparison is inclusive, so a file whose size equals the limit is refused; with
            // a 10 MB limit, 10,000,000 bytes gives 10.0 and fails.
            if (toMegabytes(fileInfo.getFileSize()) >= App.getInstance().profile.getChatFileSizeLimit()) {
                showFileSizeAlert(context, fileInfo);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The rule of checkFileSize without any message: the file behind the uri can be read and stays
     * under the profile's chat file size limit (in megabytes). A null activity or uri fails.
     */
    public static boolean isValidFile(Activity context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        LocalFileInfo fileInfo = FileUtils.getFileInfo(context, uri);
        return fileInfo != null
                && toMegabytes(fileInfo.getFileSize()) < App.getInstance().profile.getChatFileSizeLimit();
    }

    /**
     * Returns the lowercased text after the last dot: "Photo.JPG" gives "jpg", "a.tar.gz" gives
     * "gz", "name." gives an empty string, and a name with no dot gives null.
     */
    public static String getExtension(String fileName) {
        if (fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        } else {
            return null;
        }
    }

    /**
     * Returns null when the query gives no cursor, the cursor has no row, or anything throws; a
     * null display name also ends here, because replaceAll is then called on null and the
     * exception is caught.
     */
    public static LocalFileInfo getFileInfo(Context context, Uri uri) {
        LocalFileInfo fileInfo = null;
        ContentResolver contentResolver = context.getContentResolver();
        String[] columns = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };

        try {
            Cursor cursor = contentResolver.query(uri, columns, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Removes a leading ChatFileTransferManager.WORK_PREFIX followed by 10 to
                        // 128 letters, digits or dashes and an underscore; names without that
                        // prefix pass through unchanged.
                        String name = cursor.getString(0).replaceAll("^" + ChatFileTransferManager.WORK_PREFIX + "[a-zA-Z0-9-]{10,128}_", "");
                        long size = cursor.getLong(1);
                        // The MIME type is asked of the resolver separately and may be null; the
                        // URI is kept in its string form.
                        fileInfo = new LocalFileInfo(uri.toString(), contentResolver.getType(uri), name, size);
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a column throws.
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileInfo;
    }

    /**
     * Returns {width, height} as the image is meant to be shown after rotation, or null when the
     * stream cannot be opened or read.
     */
    public static int[] getImageDimensions(Uri imageUri) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decode bounds
        options.inJustDecodeBounds = true;
        int[] size = null;
        try {
            final InputStream imageStream = App.getInstance().getContentResolver().openInputStream(imageUri);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no bitmap
            // is allocated.
            BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            // get original size
            int orientation = getExifOrientation(imageUri);
            // A MediaStore orientation of 90 or 270 puts the short side first, and 0 or 180 puts
            // the long side first; for example, a 4000x3000 decode with orientation 90 gives
            // {3000, 4000}. Any other value, including -1 when no orientation is known, keeps the
            // decoded order.
            if (orientation == 90 || orientation == 270) {
                size = new int[] { Math.min(options.outWidth, options.outHeight), Math.max(options.outWidth, options.outHeight) };
            } else if (orientation == 0 || orientation == 180) {
                size = new int[] { Math.max(options.outWidth, options.outHeight), Math.min(options.outWidth, options.outHeight) };
            } else {
                size = new int[] { options.outWidth, options.outHeight };
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException sec) {
            sec.printStackTrace();
        }

        return size;
    }

    /**
     * Reads the ORIENTATION column of the URI's MediaStore row. It returns -1 when there is no
     * cursor, no row, or any exception, such as a missing column. The try-with-resources closes
     * the cursor on every path.
     */
    private static int getExifOrientation(Uri uri) {
        int orientation = -1;
        String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
        try (Cursor cursor = App.getInstance().getApplicationContext().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                orientation = cursor.getInt(cursor.getColumnIndex(projection[0]));
            }
        } catch (Exception e) {
            return -1;
        }
        return orientation;
    }

    /**
     * Handles the URIs in order and throws at the first one that fails, discarding the results
     * gathered so far; an empty input list gives an empty list.
     */
    public static List<LocalFileInfo> getFileInfos(Context context, List<Uri> fileUris)
            throws UnknownDurationException, MediaReadException {
        List<LocalFileInfo> fileInfos = new ArrayList<>();

        for (Uri fileUri : fileUris) {
            LocalFileInfo fileInfo = FileUtils.getFileInfo(context, fileUri);
            if (fileInfo == null) {
                throw new MediaReadException();
            }
            // Images are always marked for compression; any other media kind is treated as a video
            // and needs its duration before the decision can be made.
            if (fileInfo.getMediaKind().equals("image")) {
                fileInfo.setCompressMedia(true);
                // Persistable read permission keeps the URI readable later, after the picker's
                // temporary grant ends.
                context.getContentResolver().takePersistableUriPermission(
                        fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                );
                fileInfos.add(fileInfo);
            } else {
                Cursor cursor = MediaStore.Video.query(context.getContentResolver(), fileUri, new String[] { MediaStore.Video.Media.DURATION });
                // With a null cursor the file is left out of the result and no exception is
                // thrown.
                if (cursor != null) {
                    try {
                        // On an empty cursor getLong throws, and the catch below turns that into a
                        // MediaReadException.
                        cursor.moveToFirst();
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        Boolean compressMedia = FileUtils.checkVideoDuration(
                                fileInfo.getFileSize(), duration, App.getInstance().profile.getChatFileSizeLimit()
                        );
                        if (compressMedia == null) {
                            throw new UnknownDurationException();
                        }
                        fileInfo.setCompressMedia(compressMedia.booleanValue());
                        context.getContentResolver().takePersistableUriPermission(
                                fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        );
                        fileInfos.add(fileInfo);
                    } catch (Exception ex) {
                        // UnknownDurationException is thrown inside this try, so it is caught here
                        // and rethrown as itself; any other exception, including a failed
                        // permission grant, becomes a MediaReadException.
                        if (ex instanceof UnknownDurationException) {
                            throw (UnknownDurationException)ex;
                        } else {
                            throw new MediaReadException();
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
        return fileInfos;
    }

    /**
     * Builds the absolute path of fileName inside <filesDir>/mms, creating that folder first; the
     * file itself is not created. Returns null only when the folder cannot be made.
     */
    public static String getMmsFile(Context context, String fileName){
        String dir = context.getFilesDir().toString() + "/mms";
        File dirs = new File(dir);
        if (!dirs.exists()) {
            if (! dirs.mkdirs()) {
                return null;
            }
        }

        File mediaFile = new File(dirs, fileName);
        return mediaFile.getAbsolutePath();
    }

    /**
     * content URIs use the type their provider reports; other schemes guess the type from the
     * URL's extension through MimeTypeMap.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals("content")) {
            ContentResolver contentResolver = context.getContentResolver();
            mimeType = contentResolver.getType(uri);
            // A generic octet-stream type is refined only for a .mov extension, which becomes
            // video/quicktime; every other octet-stream file keeps the generic type.
            if (mimeType != null && mimeType.equalsIgnoreCase("application/octet-stream")) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                if (extension != null && extension.equalsIgnoreCase("mov")) {
                    mimeType = "video/quicktime";
                }
            }
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        return mimeType;
    }

    /**
     * Returns the lowercased text before the last dot: "My.Photo.JPG" gives "my.photo", and a name
     * with no dot gives null.
     */
    public static String getFileNameWithoutExtension(String fileName) {
        if (fileName.contains(".")) {
            return fileName.substring(0, fileName.lastIndexOf(".")).toLowerCase();
        } else {
            return null;
        }
    }

    /**
     * Sizes up to 0.1 MB print as whole kilobytes and larger ones as megabytes from toMegabytes.
     * For example, 50,000 bytes gives "50 KB" (Math.round(500.0) is 500, then divided by 10 in
     * long arithmetic), 100,000 bytes still gives "100 KB", and 150,000 bytes gives "0.15 MB".
     */
    public static String formatFileSize(double fileSize) {
        double mb = FileUtils.toMegabytes((long)fileSize);
        if (mb <= 0.1) {
            long kb = Math.round(fileSize * 10 / 1000) / 10;
            return kb + " KB";
        } else {
            return mb + " MB";
        }
    }

    /**
     * Grants the app itself read access to uri. Then, when an intent is given, it takes a
     * persistable grant using only the read and write bits found in that intent's flags.
     */
    public static void grantUriPermissions(Intent intent, Uri uri, Context context) {
        if (uri != null) {
            try {
                // Read plus persistable access is tried first; an IllegalArgumentException retries
                // with read access alone, and a SecurityException is only logged.
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException ex) {
                Logger.error("", ex.toString());
            }
            if (intent == null) return;
            try {
                // The mask keeps only the read and write bits; for example, an intent with the
                // read and persistable flags yields read alone.
                int modeFlags = intent.getFlags() & (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.getContentResolver().takePersistableUriPermission(uri, modeFlags);
            } catch (SecurityException ex) {
                Logger.error("", ex.toString());
            }

        }
    }

    /**
     * Queries every column and reads DISPLAY_NAME from the first row; returns an empty string when
     * there is no cursor or any step throws.
     */
    public static String getDisplayName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = null;
        String fileName = "";
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                fileName = cursor.getString(nameIndex);
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * Reads OpenableColumns.SIZE from the first row of a full query; returns 0 when there is no
     * cursor or any step throws, so 0 also stands for an unknown size.
     */
    public static long getFileSize(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = null;
        long size = 0L;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                cursor.moveToFirst();
                size = cursor.getLong(sizeIndex);
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Gives a three-way answer for a video: false when it is under the limit and needs no
     * compression, true when it is over the limit but its duration is known and below 5 seconds
     * per megabyte of limit, and null otherwise. With a 10 MB limit, 25,000,000 bytes and 40,000
     * ms give 40 < 50, so true; 120,000 ms would give null.
     */
    public static Boolean checkVideoDuration(long fileSize, long duration, long chatSizeLimit) {
        // Bytes are compared against the limit times 1,000,000, the same decimal megabyte that
        // toMegabytes divides by.
        if (fileSize < chatSizeLimit * 1000000) {
            return false;
        }

        if (duration > -1 && duration / 1000 < 5 * chatSizeLimit) {
            // bigger than the size limit, duration known and short enough
            return true;
        } else {
            // bigger than the size limit, duration unknown or too long
            return null;
        }
    }

    private static void showFileSizeAlert(Activity context, LocalFileInfo fileInfo) {
        // The dialog is skipped once the activity is closing.
        if (context.isFinishing()) {
            return;
        }
        String fileName = fileInfo.getFileName() == null ? "" : fileInfo.getFileName();
        int chatSizeLimit = App.getInstance().profile.getChatFileSizeLimit();
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(context.getString(R.string.chat_file_size_alert_title))
                .setMessage(context.getString(R.string.chat_file_size_alert_content, fileName, chatSizeLimit))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static double toMegabytes(long fileSizeBytes) {
        // The multiplication and division run in long arithmetic: 1,234,567 bytes gives 123456700
        // / 1000000 = 123, and 123 / 100.0 returns 1.23.
        return Math.ceil(fileSizeBytes * 100 / 1000000) / 100.0;
    }
}
