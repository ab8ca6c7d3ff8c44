/*
 * Immutable description of a previewed media file: its source URI, display name, MIME type, byte
 * size, dimensions, orientation and an optional duration. It is Parcelable so it can be handed
 * between Android components. MediaStoreSaver reads it through the getters to fill the MediaStore
 * columns and to find the bytes to copy.
 */
package app.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreviewFileInfo implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    public static final int $stable = 8;
    private final Uri uri;
    private final String displayName;
    private final String mimeType;
    private final long size;
    private final int width;
    private final int height;
    private final int orientation;
    /**
     * Boxed so it can be absent; MediaStoreSaver writes it to the video DURATION column.
     */
    private final Long duration;

    public PreviewFileInfo(Uri uri, String displayName, String mimeType, long size, int width, int height,
            int orientation, Long duration) {
        this.uri = uri;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeParcelable(uri, flags);
        parcel.writeString(displayName);
        parcel.writeString(mimeType);
        parcel.writeLong(size);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(orientation);
        parcel.writeValue(duration);
    }

    /**
     * Rebuilds an instance by reading the values in the same order that writeToParcel wrote them.
     */
    public PreviewFileInfo(Parcel parcel) {
        this((Uri) parcel.readParcelable(Uri.class.getClassLoader()), parcel.readString(), parcel.readString(),
                parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
                asLong(parcel.readValue(long.class.getClassLoader())));
    }

    // Keeps the read value only when it is a Long.
    private static Long asLong(Object value) {
        // A null written by writeValue reads back as null here, so an absent duration stays
        // absent.
        return value instanceof Long ? (Long) value : null;
    }

    public final Long getDuration() {
        return duration;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public final int getWidth() {
        return width;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final long getSize() {
        return size;
    }

    public final Uri getUri() {
        return uri;
    }

    /**
     * Factory that Android uses to recreate instances from a Parcel; createFromParcel delegates to
     * the Parcel constructor, and newArray allocates an empty array of the requested size.
     */
    public static final class CREATOR implements Parcelable.Creator<PreviewFileInfo> {
        @Override
        public PreviewFileInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PreviewFileInfo(parcel);
        }

        private CREATOR() {
        }

        public /* synthetic */ CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public PreviewFileInfo[] newArray(int size) {
            return new PreviewFileInfo[size];
        }
    }
}
