/*
 * Describes one media bucket (a gallery folder) by its id, display title, thumbnail URI,
 * timestamp, item count and optional MIME type. The count can be changed after construction so
 * callers can build totals while scanning files. Whether the bucket counts as video is worked out
 * from the MIME type each time it is asked.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import android.net.Uri;

public class MediaFolder {
    private static final String TAG = MediaFolder.class.getSimpleName();

    public final static String ALL_MEDIA_BUCKET_ID = "com.zenvavan.glocomgo.ui.chat.mediapicker.ALL_MEDIA_BUCKET_ID";

    private String bucketId;
    private String title;
    private int itemCount = 0;
    private Uri thumbnailUri;
    private long timestamp;
    private String mimeType;

    /**
     * Sets an explicit count but leaves mimeType null, so isVideo() returns false for folders
     * built this way.
     */
    public MediaFolder(String bucketId, String bucketName, Uri thumbnail, long timestamp, int count) {
        this.bucketId = bucketId;
        this.title = bucketName;
        this.itemCount = count;
        this.thumbnailUri = thumbnail;
        this.timestamp = timestamp;
    }

    /**
     * Leaves itemCount at 0, so the caller must add to it through incrementCount, appendCount or
     * setItemCount.
     */
    public MediaFolder(String bucketId, String bucketName, Uri thumbnail, long timestamp, String mimeType) {
        this.bucketId = bucketId;
        this.title = bucketName;
        this.thumbnailUri = thumbnail;
        this.timestamp = timestamp;
        this.mimeType = mimeType;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return itemCount;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void incrementCount() {
        this.itemCount += 1;
    }

    /**
     * Adds another partial count to this one, for example 3 plus 2 gives 5 when two partial
     * results for one bucket are merged.
     */
    public void appendCount(int count) {
        this.itemCount += count;
    }

    public void setItemCount(int count) {
        this.itemCount = count;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Checks the MIME type prefix: "video/mp4" gives true, "image/jpeg" gives false, and a null
     * type gives false.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public String toString() {
        return "MediaFolder{" +
                "bucketId='" + bucketId + '\'' +
                ", title='" + title + '\'' +
                ", itemCount=" + itemCount +
                ", thumbnailUri=" + thumbnailUri +
                ", timestamp=" + timestamp +
                ", mimeType='" + mimeType + '\'' +
                ", isVideo='" + isVideo() + '\'' +
                '}';
    }
}
