/*
 * Reads images and videos from the MediaStore external collections for a media picker.
 * getMediaForBucket runs one image query and one video query, each filtered by folder (bucket) id
 * or, for the all-media marker id, across all folders, then merges the results newest first.
 * getFolders2 gathers bucket rows from both collections, sorts them by name and puts an all-media
 * entry first. Every query skips rows with no file path, zero size, no folder name, or a folder
 * name starting with a dot. One eagerly created instance is shared through getInstance.
 */
package app.mediapicker;

import app.groupicon.Logger;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvavan.communicatorgo6play.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaRepository {

    /**
     * Created when the class loads; the class has no other fields, so the shared instance carries
     * no state between calls.
     */
    private static final MediaRepository instance = new MediaRepository();

    public static MediaRepository getInstance() {
        return instance;
    }

    private MediaRepository() {
        // private; should not create another instance than the singleton one
    }

    // region: Media files (both images and videos)

    public List<MediaFile> getImages(Context context, String bucketId) {

        // Queries the images collection; the parsed rows are returned in DATE_ADDED descending
        // order.
        Uri collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        List<MediaFile> mediaFiles = new ArrayList<>();

        String selection = bucketMediaSelection();
        String[] selectionArgs = new String[]{
                bucketId
        };

        String sortOrder = dateDescOrder();

        String[] projection = imageProjection();

        // The all-media marker id swaps in a selection with no BUCKET_ID placeholder, so
        // selectionArgs must become null because there is no ? left to bind. bucketId must not be
        // null, since equals is called on it.
        if (bucketId.equals("com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID")) {
            selection = allMediaSelection();
            selectionArgs = null;
        }

        // Any exception thrown while querying or parsing is printed and swallowed, and the rows
        // parsed so far are returned, so the list may be partial or empty.
        try (Cursor cursor =
                    context.getContentResolver().query(collectionUri, projection, selection, selectionArgs, sortOrder)) {

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    MediaFile mediaFile = imageFromCursor(cursor);

                    mediaFiles.add(mediaFile);
                }

                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaFiles;
    }

    public List<MediaFile> getVideos(Context context, String bucketId) {

        // Same flow as getImages, but against the video collection and parsing rows with
        // videoFromCursor.
        Uri collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        List<MediaFile> mediaFiles = new ArrayList<>();

        String selection = bucketMediaSelection();
        String[] selectionArgs = new String[]{
                bucketId
        };

        String sortOrder = dateDescOrder();

        String[] projection = videoProjection();

        if (bucketId.equals("com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID")) {
            selection = allMediaSelection();
            selectionArgs = null;
        }

        try (Cursor cursor =
                    context.getContentResolver().query(collectionUri, projection, selection, selectionArgs, sortOrder)) {

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    MediaFile mediaFile = videoFromCursor(cursor);
                    mediaFiles.add(mediaFile);
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaFiles;
    }

    public List<MediaFile> getMediaForBucket(String bucketId, Context context) {
        List<MediaFile> imageList = getImages(context, bucketId);
        List<MediaFile> videoList = getVideos(context, bucketId);

        List<MediaFile> mediaList = new ArrayList<>();
        mediaList.addAll(imageList);
        mediaList.addAll(videoList);

        // The lists are sorted again after merging because each query is ordered only within its
        // own collection: images dated 300 and 100 plus a video dated 200 become 300, 200, 100.
        // The sort is stable, so on equal dates images stay ahead of videos.
        Collections.sort(mediaList, MediaRepository::compareDateAddedDesc);

        return mediaList;
    }

    /**
     * Same filters as bucketMediaSelection minus the bucket id; NOT LIKE '.%' drops folders whose
     * display name begins with a dot.
     */
    private String allMediaSelection() {
        return MediaStore.MediaColumns.DATA + " NOT NULL AND "
                + MediaStore.MediaColumns.SIZE + " > 0 AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT NULL AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
    }

    private String bucketMediaSelection() {
        return MediaStore.MediaColumns.BUCKET_ID + " = ? AND "
                + MediaStore.MediaColumns.DATA + " NOT NULL AND "
                + MediaStore.MediaColumns.SIZE + " > 0 AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT NULL AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
    }

    private String dateDescOrder() {
        return MediaStore.MediaColumns.DATE_ADDED + " DESC";
    }

    private String[] videoProjection() {
        return new String[]{
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        };
    }

    private String[] imageProjection() {
        return new String[]{
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.ORIENTATION,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        };
    }

    /**
     * The file URI comes from the DATA path and the content URI from _ID appended to the images
     * collection; images get duration -1.
     */
    private MediaFile imageFromCursor(Cursor cursor) {
        Uri collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

        Uri uri = Uri.fromFile(new File(data));

        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
        // With orientation 90, a photo stored as 4000 wide and 3000 high is reported as width 3000
        // and height 4000; with 0 or 180 the columns are read as stored.
        int width = cursor.getInt(cursor.getColumnIndex(widthColumn(orientation)));
        int height = cursor.getInt(cursor.getColumnIndex(heightColumn(orientation)));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

        Uri contentUri = ContentUris.withAppendedId(collectionUri, id);

        return new MediaFile(uri, mimeType, dateAdded, width, height, size, contentUri, -1);
    }

    private MediaFile videoFromCursor(Cursor cursor) {
        Uri collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

        Uri uri = Uri.fromFile(new File(data));

        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        // Videos are always treated as orientation 0, so width and height come straight from their
        // own columns.
        int orientation = 0;
        int width = cursor.getInt(cursor.getColumnIndex(widthColumn(orientation)));
        int height = cursor.getInt(cursor.getColumnIndex(heightColumn(orientation)));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

        Uri contentUri = ContentUris.withAppendedId(collectionUri, id);

        return new MediaFile(uri, mimeType, dateAdded, width, height, size, contentUri, duration);
    }

    // For images rotated by 90 or 270 degrees the stored width and height are swapped
    private String widthColumn(int orientation) {
        // 0 and 180 keep the stored columns; every other value, including 90 and 270, swaps them.
        switch (orientation) {
            case 0:
            case 180:
                return MediaStore.MediaColumns.WIDTH;
            default:
                return MediaStore.MediaColumns.HEIGHT;
        }
    }

    private String heightColumn(int orientation) {
        switch (orientation) {
            case 0:
            case 180:
                return MediaStore.MediaColumns.HEIGHT;
            default:
                return MediaStore.MediaColumns.WIDTH;
        }
    }

    private static int compareDateAddedDesc(MediaFile lhs, MediaFile rhs) {
        // Arguments are reversed to sort newest first; Long.compare avoids the overflow that
        // subtracting two longs could cause.
        return Long.compare(rhs.getDateAdded(), lhs.getDateAdded());
    }

    // endregion

    // region: Buckets (folders)

    public List<Bucket> getFolders2(Context context) {
        Logger.debug("MediaRepository", "getFolders(): ");

        // Image and video bucket rows combined into one collection whose count and latest item
        // feed the all-media entry.
        BucketCollection imageCollection = queryAllBuckets(context);

        List<Bucket> bucketList = imageCollection.getBuckets();
        // Sorted by lower-cased display name, so folder names that differ only in case are ordered
        // as equal.
        Collections.sort(bucketList, (lhs, rhs) -> compareBucketNames(lhs, rhs));

        // The all-media entry is added at position 0 only when the combined count is positive, so
        // with no matching media the result is an empty list.
        if (imageCollection.getCount() > 0) {
            bucketList.add(0, new Bucket("com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID", context.getResources().getString(R.string.all_media), imageCollection.getLatestUri(), imageCollection.getLatestDate(), imageCollection.getCount()));
        }
        return bucketList;
    }

    public BucketCollection queryBuckets(Uri collectionUri, Context context) {
        Logger.debug("MediaRepository", "getFolders(Uri uri): ");

        BucketCollection bucketCollection = new BucketCollection();

        String[] projection = bucketProjection();
        String selection = bucketSelection();

        String sortOrder = bucketSortOrder();

        // A failed query is printed and leaves cursor null, which returns an empty collection;
        // exceptions while reading rows are not caught here, but the finally block still closes
        // the cursor.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(collectionUri, projection, selection, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {

            try {
                while (cursor.moveToNext()) {
                    Bucket bucket = bucketFromCursor(cursor);

                    // Each media row yields one Bucket entry and one count increment, so the count
                    // is the number of matching files; every row's date and URI are also offered
                    // to updateLatest.
                    bucketCollection.incrementCount();
                    bucketCollection.addBucket(bucket);

                    bucketCollection.updateLatest(bucket.getDateAdded(), bucket.getUri());
                }
            } finally {
                cursor.close();
            }
        }

        return bucketCollection;
    }

    private BucketCollection queryAllBuckets(Context context) {
        BucketCollection allImageCollection = queryBuckets(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, context);
        BucketCollection allVideoCollection = queryBuckets(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, context);



        // Starts from the image results and then merges in the video results.
        BucketCollection bucketCollection = new BucketCollection(allImageCollection);
        bucketCollection.merge(allVideoCollection);
        return bucketCollection;
    }

    private String bucketSelection() {
        return MediaStore.MediaColumns.DATA + " NOT NULL AND "
                + MediaStore.MediaColumns.SIZE + " > 0 AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT NULL AND "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
    }

    private String[] bucketProjection() {
        return new String[]{
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE
        };
    }

    private String bucketSortOrder() {
        // Folders sort case-insensitively by name and, within a folder, newest rows first.
        return MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " COLLATE NOCASE ASC, "
                + MediaStore.MediaColumns.DATE_ADDED + " DESC";
    }

    private Bucket bucketFromCursor(Cursor cursor) {
        String[] projection = bucketProjection();

        // Columns are looked up by position in bucketProjection, so reordering that array changes
        // which column each index reads; SIZE at index 4 is not read.
        String data = cursor.getString(cursor.getColumnIndex(projection[0]));

        Uri uri = Uri.fromFile(new File(data));

        String id = cursor.getString(cursor.getColumnIndex(projection[1]));
        String name = cursor.getString(cursor.getColumnIndex(projection[2]));
        long dateAdded = cursor.getLong(cursor.getColumnIndex(projection[3]));
        String mimeType = cursor.getString(cursor.getColumnIndex(projection[5]));

        return new Bucket(id, name, uri, dateAdded, mimeType);
    }

    private static int compareBucketNames(Bucket lhs, Bucket rhs) {
        // toLowerCase uses the default locale, so the order can vary with the device's language
        // settings.
        return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
    }

    // endregion
}
