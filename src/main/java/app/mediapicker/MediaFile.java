package app.mediapicker;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.groupicon.FileUtils;

/**
 * One image or video picked, taken or saved for sending: its file uri and MediaStore content uri,
 * MIME type, date added, size in pixels and bytes, and (videos) duration in ms (-1 when unknown).
 * Passed between screens under "EXTRA_MEDIA_FILES".
 */
public class MediaFile implements Parcelable {
    private final Uri uri;
    private final String mimeType;
    private final long dateAdded;
    private final int width;
    private final int height;
    private final long size;
    private final Uri contentUri;
    private final long fileId;
    private final long duration;

    public MediaFile(Uri uri, String mimeType, long dateAdded, int width, int height, long size, Uri contentUri, long duration) {
        this(uri, mimeType, dateAdded, width, height, size, contentUri, -1L, duration);
    }

    public MediaFile(Uri uri, String mimeType, long dateAdded, int width, int height, long size, Uri contentUri, long fileId, long duration) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
        this.width = width;
        this.height = height;
        this.size = size;
        this.contentUri = contentUri;
        this.fileId = fileId;
        this.duration = duration;
    }

    /** A file known only by its uris, type and size (a stored draft attachment). */
    public MediaFile(Uri fileUri, String mimeType, Uri contentUri, long size) {
        this(fileUri, mimeType, 0L, 0, 0, size, contentUri, -1L);
    }

    /** Reads type and size of a content uri; the uri serves as both file and content uri. */
    public static MediaFile fromUri(Uri uri, Context context) {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = FileUtils.getMimeType(context, uri);
        }
        long size = FileUtils.getFileSize(resolver, uri);
        return new MediaFile(uri, mimeType, uri, size);
    }

    protected MediaFile(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        mimeType = in.readString();
        dateAdded = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        contentUri = in.readParcelable(Uri.class.getClassLoader());
        fileId = in.readLong();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(mimeType);
        dest.writeLong(dateAdded);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeParcelable(contentUri, flags);
        dest.writeLong(fileId);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    /** The content uri: the chat reads name and size by it (FileUtils.getFileInfo), a new save deletes the last by it. */
    public Uri getUri() {
        return contentUri;
    }

    public Uri getFileUri() {
        return uri;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public long getSizeInBytes() {
        return size;
    }

    public long getFileId() {
        return fileId;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * For a video against the chat file limit in MB: false when it fits, true when it must be
     * compressed (short enough), null when it can't be sent.
     */
    public Boolean shouldCompress(int maxFileSizeMb) {
        return FileUtils.checkVideoDuration(size, duration, maxFileSizeMb);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaFile)) return false;
        MediaFile other = (MediaFile) o;
        return Objects.equals(uri, other.uri) && Objects.equals(contentUri, other.contentUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, contentUri);
    }

    @Override
    public String toString() {
        return "MediaFile{uri=" + uri + ", mimeType='" + mimeType + "', size=" + size + ", duration=" + duration + '}';
    }
}
