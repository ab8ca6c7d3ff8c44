/*
 * Copies a previewed image or video into the device's shared media collection and returns a
 * MediaFile read back from the new MediaStore row, or null if the save fails. saveImage and
 * saveVideo differ only in the public directory string they pass, and that string alone decides
 * the image or video columns, content URIs and cursor readers used further down. saveToMediaStore
 * builds the ContentValues and branches on API level. From Android 10, saveScoped inserts a row
 * with a relative path and streams the bytes into it; older versions use saveLegacy, which writes
 * a real file under the public directory and registers its path. Both then query the new row with
 * the shared projections and convert it through imageFromCursor or videoFromCursor.
 */
package app.media;

import app.groupicon.Logger;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenvavan.communicatorgo6play.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.mediapicker.MediaFile;
import kotlin.io.ByteStreamsKt;
public final class MediaStoreSaver implements MediaSaver {
    public static final Companion Companion = new Companion(null);

    public static final int $stable = 8;

    /**
     * Columns read back by imageFromCursor after a save; each column it looks up by name must be
     * listed here, otherwise getColumnIndex returns -1 for it.
     */
    private final String[] imageProjection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Same role for videoFromCursor; it carries DURATION instead of ORIENTATION, matching what
     * that reader uses.
     */
    private final String[] videoProjection = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Turns the current cursor row into a MediaFile. The first URI is a file URI built from the
     * DATA path, the content URI is formed by appending _ID to the external images collection, and
     * duration is fixed at -1. Width and height are read through the rotation-aware column
     * helpers.
     */
    private final MediaFile imageFromCursor(Cursor cursor) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String pathFromName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        Uri imageUri = Uri.fromFile(new File(pathFromName));
        int rotation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
        long addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
        // Example: a row with WIDTH 4000, HEIGHT 3000 and ORIENTATION 90 gives width 3000 and
        // height 4000, the size as displayed.
        int width = cursor.getInt(cursor.getColumnIndex(widthColumnFor(rotation)));
        int height = cursor.getInt(cursor.getColumnIndex(heightColumnFor(rotation)));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        Uri uri = ContentUris.withAppendedId(contentUri, id);
        Intrinsics.checkNotNullExpressionValue(uri, "withAppendedId(contentUri, id)");
        return new MediaFile(imageUri, mimeType, addedDate, width, height, size, uri, -1L);
    }

    /**
     * Video counterpart of imageFromCursor; it takes width and height as stored, with no rotation
     * swap, and reads DURATION. A null DATA path or MIME type makes the checks throw rather than
     * build a partial MediaFile.
     */
    private final MediaFile videoFromCursor(Cursor cursor) {
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String pathFromName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        Intrinsics.checkNotNullExpressionValue(pathFromName, "cursor.getString(cursor.…aStore.Video.Media.DATA))");
        Uri imageUri = Uri.fromFile(new File(pathFromName));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        Intrinsics.checkNotNullExpressionValue(mimeType, "cursor.getString(cursor.…e.Video.Media.MIME_TYPE))");
        long addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        Uri uri = ContentUris.withAppendedId(contentUri, id);
        Intrinsics.checkNotNullExpressionValue(uri, "withAppendedId(contentUri, id)");
        return new MediaFile(imageUri, mimeType, addedDate, width, height, size, uri, duration);
    }

    // Width and height columns are swapped unless the rotation is 0 or 180 degrees.
    private final String widthColumnFor(int rotation) {
        return rotation == 0 || rotation == 180 ? MediaStore.Images.Media.WIDTH : MediaStore.Images.Media.HEIGHT;
    }

    /**
     * Mirror of widthColumnFor; the two must stay paired so that a rotation of 90 or 270 swaps
     * both values, not just one.
     */
    private final String heightColumnFor(int rotation) {
        return rotation == 0 || rotation == 180 ? MediaStore.Images.Media.HEIGHT : MediaStore.Images.Media.WIDTH;
    }

    /**
     * Shared path for both public methods; directory is the pictures or movies directory, and it
     * picks the image or video column set. Any exception during the save is printed and logged,
     * and null is returned, so callers see failure only as a null result.
     */
    private final MediaFile saveToMediaStore(Context context, PreviewFileInfo previewFileInfo, Uri overWriteUri, String directory) {
        ContentValues contentValues;
        MediaFile mediaFile = null;
        if (Intrinsics.areEqual(directory, Environment.DIRECTORY_PICTURES)) {
            contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, previewFileInfo.getDisplayName());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, previewFileInfo.getMimeType());
            contentValues.put(MediaStore.Images.Media.SIZE, previewFileInfo.getSize());
            contentValues.put(MediaStore.Images.Media.WIDTH, previewFileInfo.getWidth());
            contentValues.put(MediaStore.Images.Media.HEIGHT, previewFileInfo.getHeight());
            contentValues.put(MediaStore.Images.Media.ORIENTATION, previewFileInfo.getOrientation());

        } else {
            contentValues = new ContentValues();
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, previewFileInfo.getDisplayName());
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, previewFileInfo.getMimeType());
            contentValues.put(MediaStore.Video.Media.SIZE, previewFileInfo.getSize());
            contentValues.put(MediaStore.Video.Media.WIDTH, previewFileInfo.getWidth());
            contentValues.put(MediaStore.Video.Media.HEIGHT, previewFileInfo.getHeight());
            contentValues.put(MediaStore.Video.Media.DURATION, previewFileInfo.getDuration());
            // The video ORIENTATION column exists only from API 29, so it is left out on older
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Video.Media.ORIENTATION, previewFileInfo.getOrientation());
            }
        }
        try {
            // Below API 29 the new file takes the old one's path, so the old entry is deleted
            // first; from API 29 it is deleted only once the new one is saved.
            if (overWriteUri != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                context.getContentResolver().delete(overWriteUri, null, null);
            }
            // Scoped path from API 29: the target is the image or video collection of the primary
            // external volume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri mediaStoreContentUri = Intrinsics.areEqual(directory, Environment.DIRECTORY_PICTURES)
                        ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                        : MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                Uri fileUri = previewFileInfo.getUri();
                // The source URI, and on the legacy path the display name, are required; a null
                // makes the check throw, which the catch below turns into a null result.
                Intrinsics.checkNotNull(fileUri);
                Intrinsics.checkNotNullExpressionValue(mediaStoreContentUri, "mediaStoreContentUri");
                mediaFile = saveScoped(context, fileUri, contentValues, directory, mediaStoreContentUri);
                // The item to overwrite is removed only after a row was written and read back, so
                // a failed scoped save leaves the earlier item in place.
                if (overWriteUri != null && mediaFile != null) {
                    context.getContentResolver().delete(overWriteUri, null, null);
                }
            } else {
                Uri fileUri = previewFileInfo.getUri();
                Intrinsics.checkNotNull(fileUri);
                String displayName = previewFileInfo.getDisplayName();
                Intrinsics.checkNotNull(displayName);
                mediaFile = saveLegacy(context, fileUri, displayName, contentValues, directory);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("DownloadImageUtils", "Download failed " + Unit.INSTANCE);
        }
        return mediaFile;
    }

    /**
     * Save used below API 29. It creates <public directory>/<app name>/<display name>, copies the
     * source bytes into it, stores that absolute path in DATA and inserts the row. The URI
     * returned by insert is not used; the row is found again by a DATA equality query, and if no
     * row matches, null is returned.
     */
    private final MediaFile saveLegacy(Context context, Uri fileUri, String displayName, ContentValues contentValues, String directory) throws IOException {
        MediaFile mediaFile = null;
        // The target folder is the public directory plus a subfolder named by the app_name string;
        // mkdirs is tried only when the folder is missing.
        File imageFolder = new File(Environment.getExternalStoragePublicDirectory(directory) + "/" + context.getString(R.string.app_name));
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        File file = new File(imageFolder, displayName);
        // createNewFile leaves an existing file as it is, but the FileOutputStream below truncates
        // it, so a file of the same name is overwritten. If openInputStream returns null, nothing
        // is copied and the empty file is still registered.
        file.createNewFile();
        InputStream inputStream = context.getContentResolver().openInputStream(fileUri);
        if (inputStream != null) {
            // Closes the input stream whether or not the copy succeeds; an error is rethrown after
            // closing, which ends the save before any row is inserted.
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(inputStream, th);
                }
            }
            CloseableKt.closeFinally(inputStream, null);
        }
        // DATA ties the row to the file on disk and is the key the query below searches by.
        contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        Triple<Uri, String[], String> info;
        if (Intrinsics.areEqual(directory, Environment.DIRECTORY_MOVIES)) {
            info = new Triple<>(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,
                    MediaStore.MediaColumns.DATA + "=? ");
        } else {
            info = new Triple<>(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                    MediaStore.MediaColumns.DATA + "=? ");
        }
        Uri contentUri = info.component1();
        String[] projection = info.component2();
        String selection = info.component3();
        context.getContentResolver().insert(contentUri, contentValues);
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        Cursor cursor = context.getApplicationContext().getContentResolver().query(contentUri, projection, selection,
                selectionArgs, null);
        if (cursor != null) {
            mediaFile = null;
            try {
                // Only the first matching row is converted; with no match, mediaFile stays null.
                if (cursor.moveToNext()) {
                    if (Intrinsics.areEqual(directory, Environment.DIRECTORY_MOVIES)) {
                        mediaFile = videoFromCursor(cursor);
                    } else {
                        mediaFile = imageFromCursor(cursor);
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return mediaFile;
    }

    /**
     * Save used from API 29. It inserts a row with RELATIVE_PATH <directory>/<app name>, opens an
     * output stream on that new item and copies the source into it. If insert returns null,
     * nothing is written and null is returned. The new row is then queried by its own URI, so no
     * selection is needed.
     */
    private final MediaFile saveScoped(Context context, Uri fileUri, ContentValues contentValues, String directory, Uri mediaStoreContentUri) throws IOException {
        String[] projection;
        MediaFile mediaFile = null;
        if (Intrinsics.areEqual(directory, Environment.DIRECTORY_PICTURES)) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + "/" + context.getString(R.string.app_name));
        } else {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + "/" + context.getString(R.string.app_name));
        }
        Uri contentUri = context.getContentResolver().insert(mediaStoreContentUri, contentValues);
        if (contentUri != null) {
            OutputStream outputStream = context.getContentResolver().openOutputStream(contentUri);
            // The input stream is closed in the inner block and the output stream in the outer
            // one, each even when the copy throws. A null stream from the resolver makes a check
            // throw, and that error reaches the catch in saveToMediaStore.
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(fileUri);
                try {
                    Intrinsics.checkNotNull(inputStream);
                    Intrinsics.checkNotNull(outputStream);
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                } catch (Throwable th2) {
                    try {
                        throw th2;
                    } finally {
                        CloseableKt.closeFinally(inputStream, th2);
                    }
                }
                CloseableKt.closeFinally(inputStream, null);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(outputStream, th);
                }
            }
            CloseableKt.closeFinally(outputStream, null);
            // Only the movies directory selects the video columns; any other directory is read
            // back as an image.
            if (Intrinsics.areEqual(directory, Environment.DIRECTORY_MOVIES)) {
                projection = videoProjection;
            } else {
                projection = imageProjection;
            }
            Cursor cursor = context.getApplicationContext().getContentResolver().query(contentUri, projection, null, null,
                    null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        if (Intrinsics.areEqual(directory, Environment.DIRECTORY_MOVIES)) {
                            mediaFile = videoFromCursor(cursor);
                        } else {
                            mediaFile = imageFromCursor(cursor);
                        }
                    } else {
                        mediaFile = null;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(cursor, th);
                    }
                }
            }
            CloseableKt.closeFinally(cursor, null);
        }
        return mediaFile;
    }

    /**
     * Saves into the pictures directory; overwriteUri may be null when nothing is to be replaced.
     */
    @Override
    public MediaFile saveImage(Context context, PreviewFileInfo imagePreviewcameraFileInfo, Uri overwriteUri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imagePreviewcameraFileInfo, "imagePreviewcameraFileInfo");
        String str = Environment.DIRECTORY_PICTURES;
        Intrinsics.checkNotNullExpressionValue(str, "DIRECTORY_PICTURES");
        return saveToMediaStore(context, imagePreviewcameraFileInfo, overwriteUri, str);
    }

    /**
     * Saves into the movies directory, with the same handling of overwriteUri as saveImage.
     */
    @Override
    public MediaFile saveVideo(Context context, PreviewFileInfo videoPreviewCameraFileInfo, Uri overwriteUri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(videoPreviewCameraFileInfo, "videoPreviewCameraFileInfo");
        String str = Environment.DIRECTORY_MOVIES;
        Intrinsics.checkNotNullExpressionValue(str, "DIRECTORY_MOVIES");
        return saveToMediaStore(context, videoPreviewCameraFileInfo, overwriteUri, str);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
