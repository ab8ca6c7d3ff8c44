package app.mediapicker;

import android.net.Uri;

/**
 * One media folder (MediaStore bucket) of the picker's folder list: its id and name, the newest
 * file of the folder as thumbnail with its date, the number of files and the thumbnail's MIME type.
 */
public class Bucket {
    private final String id;
    private final String name;
    private final Uri uri;
    private final long dateAdded;
    private int count;
    private String mimeType;

    /**
     * A bucket with a known count and no MIME type (the all-media entry).
     */
    public Bucket(String id, String name, Uri uri, long dateAdded, int count) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.dateAdded = dateAdded;
        this.count = count;
    }

    /**
     * A bucket read from one MediaStore row; its count starts at 0 and grows per file.
     */
    public Bucket(String id, String name, Uri uri, long dateAdded, String mimeType) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    /** The thumbnail to load: the newest file of the bucket. */
    public Uri getThumbnailPath() {
        return uri;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        count += 1;
    }

    public void appendCount(int more) {
        count += more;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Video thumbnails are decoded at a fixed size; other thumbnails are sized to the view. */
    public boolean shouldResizeThumbnail() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
