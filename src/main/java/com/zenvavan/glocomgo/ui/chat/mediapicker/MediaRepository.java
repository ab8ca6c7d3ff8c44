/*
 * Reads images and videos from the Android MediaStore and groups them into folders, and into
 * per-folder file lists, for the media picker. getFolders(Context) queries both collections,
 * merges the counts and newest thumbnails, sorts the folders by name and puts a synthetic
 * all-media folder first. getMediaListFromBucket returns the files of one bucket, or of every
 * bucket when given that synthetic id, newest first. Both entry points return an empty list
 * without storage read permission. Query failures are printed and treated as missing rows. One
 * shared instance is created eagerly and holds no fields besides itself.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import app.mediapicker.MediaFile;
import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvavan.glocomgo.R;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaRepository {
    private static final String TAG = "MediaRepository";

    private static final MediaRepository instance = new MediaRepository();

    public static MediaRepository getInstance() {
        return instance;
    }

    private MediaRepository() {}

    public List<MediaFolder> getFolders(Context context) {
        Logger.debug(TAG, "getFolders(): ");

        // Without read permission the immutable empty list from Collections is returned, so
        // callers must not add to it.
        if (!PermissionHelper.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return Collections.emptyList();
        }

        MediaFolderResult allMediaFolderResult = getAllMediaFolderResult(context);

        List<MediaFolder> folderList = allMediaFolderResult.toMediaFolderList();
        // Titles are sorted ignoring case, e.g. "camera", "Download", "Screenshots" in that order.
        // The sort runs before the all-media entry is inserted, so that entry stays first.
        Collections.sort(folderList, (lhs, rhs) -> lhs.getTitle().toLowerCase().compareTo(rhs.getTitle().toLowerCase()));

        // The all-media entry is added only when at least one image or video was counted. Its id
        // is the same string the file queries check to drop the bucket filter.
        if (allMediaFolderResult.getItemCount() > 0) {
            folderList.add(0, new MediaFolder(
                    "com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID",
                    context.getResources().getString(R.string.all_media),
                    allMediaFolderResult.getThumbnail(),
                    allMediaFolderResult.getThumbnailTimestamp(),
                    allMediaFolderResult.getItemCount()
            ));
        }

        return folderList;
    }

    private MediaFolderResult getAllMediaFolderResult(Context context) {
        // Images are queried before videos, and both queries use the same selection and sort
        // order.
        MediaFolderResult imageFolderResult = getFolders(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, context);
        MediaFolderResult videoFolderResult = getFolders(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, context);

        MediaFolderResult allMediaFolderResult = new MediaFolderResult(imageFolderResult);
        allMediaFolderResult.appendMediaFolders(videoFolderResult);
        return allMediaFolderResult;
    }

    public MediaFolderResult getFolders(Uri contentUri, Context context) {
        Logger.debug(TAG, "getFolders(Uri uri): ");

        MediaFolderResult result = new MediaFolderResult();
        String[] projection = folderProjection();
        String selection = folderSelection();
        String sortOrder = folderSortOrder();
        Cursor cursor = null;
        try {
            // Any exception from the query leaves cursor null, so the method returns an empty
            // result instead of failing.
            cursor = context.getContentResolver().query(contentUri, projection, selection, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            try {
                // Each row is one file. Its folder counts toward the overall total and toward its
                // bucket, and its date may replace the thumbnail held so far. Rows arrive ordered
                // by bucket name, newest first within each name.
                while (cursor.moveToNext()) {
                    MediaFolder folder = createMediaFolderFromCursor(cursor);

                    result.incrementAllFilesCount();
                    result.incrementFileCountAndInsertFolderIfNotPresent(folder);
                    result.updateThumbnailIfNewerExists(folder.getTimestamp(), folder.getThumbnailUri());
                }
            } finally {
                // The close is in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }

        return result;
    }

    private String folderSortOrder() {
        return MediaStore.MediaColumns.BUCKET_DISPLAY_NAME +
                " COLLATE NOCASE ASC, " +
                MediaStore.MediaColumns.DATE_ADDED +
                " DESC";
    }

    /**
     * Keeps rows that have a file path and a size above zero and that belong to a named bucket
     * whose name does not start with a dot. For example, "Camera" passes and ".thumbnails" is
     * dropped. Because the path is never null here, createMediaFolderFromCursor can build a File
     * without a null check.
     */
    private String folderSelection() {
        return MediaStore.MediaColumns.DATA +
                " NOT NULL AND " +
                MediaStore.MediaColumns.SIZE +
                " > 0 AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME +
                " NOT NULL AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME +
                " NOT LIKE '.%'";
    }

    /**
     * Column order matters: createMediaFolderFromCursor reads columns by position in this array (0
     * path, 1 bucket id, 2 name, 3 date, 5 MIME type).
     */
    private String[] folderProjection() {
        return new String[]{MediaStore.MediaColumns.DATA
                , MediaStore.MediaColumns.BUCKET_ID
                , MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
                , MediaStore.MediaColumns.DATE_ADDED
                , MediaStore.MediaColumns.SIZE
                , MediaStore.MediaColumns.MIME_TYPE};
    }


    private MediaFolder createMediaFolderFromCursor(Cursor cursor) {
        String[] projection = folderProjection();
        String thumbnailPath = cursor.getString(cursor.getColumnIndex(projection[0]));
        File file = new File(thumbnailPath);
        Uri thumbnailUri = Uri.fromFile(file);
        String bucketId = cursor.getString(cursor.getColumnIndex(projection[1]));
        String title = cursor.getString(cursor.getColumnIndex(projection[2]));
        long timestamp = cursor.getLong(cursor.getColumnIndex(projection[3]));
        String mimeType = cursor.getString(cursor.getColumnIndex(projection[5]));
        return new MediaFolder(bucketId, title, thumbnailUri, timestamp, mimeType);
    }

    /**
     * The image list and the video list are fetched separately. The final sort by getDate, largest
     * first, interleaves them, e.g. image 300, video 200, image 100.
     */
    public List<MediaFile> getMediaListFromBucket(String bucketId, Context context) {

        if (!PermissionHelper.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return Collections.emptyList();
        }

        List<MediaFile> imageList = getImageMediaListFromBucket(context, bucketId);
        List<MediaFile> videoList = getVideoMediaListFromBucket(context, bucketId);

        List<MediaFile> mediaList = new ArrayList<>();
        mediaList.addAll(imageList);
        mediaList.addAll(videoList);

        Collections.sort(mediaList, (o1, o2) -> Long.compare(o2.getDate(), o1.getDate()));

        return mediaList;
    }


    // Image Media Files

    public List<MediaFile> getImageMediaListFromBucket(Context context, String bucketId) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<MediaFile> list = new ArrayList<>();

        String selection = fileSelection();
        String[] selectionArgs = new String[]{bucketId};
        String sortOrder = fileSortOrder();
        String[] projection = imageFileProjection();

        // For the all-media id the bucket filter is dropped. selectionArgs becomes null because
        // allFileSelection has no ? placeholder to bind.
        if (bucketId.equals("com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID")) {
            selection = allFileSelection();
            selectionArgs = null;
        }

        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder)) {
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    MediaFile file = createImageMediaFileFromCursor(cursor);
                    list.add(file);
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Follows the same steps as the image query but reads the video collection, including its
     * DURATION column.
     */
    public List<MediaFile> getVideoMediaListFromBucket(Context context, String bucketId) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        List<MediaFile> list = new ArrayList<>();

        String selection = fileSelection();
        String[] selectionArgs = new String[]{bucketId};
        String sortOrder = fileSortOrder();
        String[] projection = videoFileProjection();

        if (bucketId.equals("com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID")) {
            selection = allFileSelection();
            selectionArgs = null;
        }

        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder)) {
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    MediaFile file = createVideoMediaFileFromCursor(cursor);
                    list.add(file);
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private String[] videoFileProjection() {
        return new String[]{MediaStore.MediaColumns.DATA
                , MediaStore.MediaColumns.MIME_TYPE
                , MediaStore.MediaColumns.DATE_ADDED
                , MediaStore.MediaColumns.WIDTH
                , MediaStore.MediaColumns.HEIGHT
                , MediaStore.MediaColumns.SIZE
                , MediaStore.MediaColumns._ID
                , MediaStore.Video.VideoColumns.DURATION
                , MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
    }

    /**
     * ORIENTATION is included only for images, where it decides which of WIDTH and HEIGHT is
     * reported as the width.
     */
    private String[] imageFileProjection() {
        return new String[]{MediaStore.MediaColumns.DATA
                , MediaStore.MediaColumns.MIME_TYPE
                , MediaStore.MediaColumns.DATE_ADDED
                , MediaStore.Images.Media.ORIENTATION
                , MediaStore.MediaColumns.WIDTH
                , MediaStore.MediaColumns.HEIGHT
                , MediaStore.MediaColumns.SIZE
                , MediaStore.MediaColumns._ID
                , MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
    }

    private MediaFile createImageMediaFileFromCursor(Cursor cursor) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        Uri contentUri = Uri.fromFile(new File(path));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
        // With WIDTH 4000, HEIGHT 3000 and orientation 90, this gives width 3000 and height 4000.
        int width = cursor.getInt(cursor.getColumnIndex(getWidthColumn(orientation)));
        int height = cursor.getInt(cursor.getColumnIndex(getHeightColumn(orientation)));
        long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        long fileId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        Uri mediaUri = ContentUris.withAppendedId(uri, fileId);
        // Images pass -1 in the last argument, where videos pass their duration.
        return new MediaFile(contentUri, mimeType, timestamp, width, height, fileSize, mediaUri, fileId, -1);
    }

    private MediaFile createVideoMediaFileFromCursor(Cursor cursor) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        Uri contentUri = Uri.fromFile(new File(path));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        // Orientation 0 is passed, so video width and height are read as stored and never swapped.
        int width = cursor.getInt(cursor.getColumnIndex(getWidthColumn(0)));
        int height = cursor.getInt(cursor.getColumnIndex(getHeightColumn(0)));
        long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        long fileId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        long videoDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
        Uri mediaUri = ContentUris.withAppendedId(uri, fileId);
        return new MediaFile(contentUri, mimeType, timestamp, width, height, fileSize, mediaUri, fileId, videoDuration);
    }

    private String fileSortOrder() {
        return MediaStore.MediaColumns.DATE_ADDED + " DESC";
    }

    /**
     * Uses the same filters as folderSelection plus the bucket match, so a folder's file list
     * follows the same rules as its count.
     */
    private String fileSelection() {
        return MediaStore.MediaColumns.BUCKET_ID +
                " = ? AND " +
                MediaStore.MediaColumns.DATA +
                " NOT NULL AND " +
                MediaStore.MediaColumns.SIZE +
                " > 0 AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME +
                " NOT NULL AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME +
                " NOT LIKE '.%'";
    }

    private String allFileSelection() {
        return MediaStore.MediaColumns.DATA +
                " NOT NULL AND " +
                MediaStore.MediaColumns.SIZE +
                " > 0 AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME +
                " NOT NULL AND " +
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME +
                " NOT LIKE '.%'";
    }

    // Images rotated by 90 or 270 degrees have width and height swapped
    private String getWidthColumn(int orientation) {
        return orientation == 0 || orientation == 180
                ? MediaStore.MediaColumns.WIDTH : MediaStore.MediaColumns.HEIGHT;
    }

    /**
     * Mirrors getWidthColumn: any orientation other than 0 or 180 reads WIDTH as the height.
     */
    private String getHeightColumn(int orientation) {
        return orientation == 0 || orientation == 180
                ? MediaStore.MediaColumns.HEIGHT : MediaStore.MediaColumns.WIDTH;
    }

}
