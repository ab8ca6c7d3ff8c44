/*
 * Describes one picked file: its local and remote URIs, MIME type, name and size. JsonField
 * annotations give each field's key. getPrimaryType reduces the MIME type to its part before the
 * first slash, and the picked-file adapter uses that to choose an image, video or generic file
 * row.
 */
package messaging;

import android.net.Uri;

import java.util.List;

import json.JsonField;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SmsPickedFileOld {
    public static final Companion companion = new Companion(null);
    public static final int DEFAULT_SIZE = 8;

    @JsonField("file_local_app_storage_uri")
    private Uri localUri;

    @JsonField("file_remote_storage_uri")
    private Uri remoteUri;

    @JsonField("content_type")
    private final String mimeType;

    @JsonField("file_name")
    private final String fileName;

    @JsonField("file_size")
    private final long fileSize;

    /**
     * Both URIs must be non-null, since hashCode hashes them directly. The MIME type and file name
     * may be null.
     */
    public SmsPickedFileOld(Uri localUri, Uri uri, String mimeType, String fileName, long fileSize) {
        Intrinsics.checkNotNullParameter(localUri, "localUri");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.localUri = localUri;
        this.remoteUri = uri;

        this.mimeType = mimeType;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    /**
     * "image/jpeg" gives "image". A type with no slash, such as "image", comes back whole, and a
     * null MIME type gives "".
     */
    public final String getPrimaryType() {
        if (mimeType != null) {
            List<String> split = StringsKt.split(mimeType, new String[]{"/"}, false, 0);
            return (String) split.get(0);
        }
        return "";
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    public final Uri getLocalUri() {
        return this.localUri;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    /**
     * Compares all five fields, so two picks of the same file with identical URIs and metadata are
     * equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SmsPickedFileOld)) return false;
        SmsPickedFileOld that = (SmsPickedFileOld) o;

        if (!Intrinsics.areEqual(localUri, that.localUri)) return false;
        if (!Intrinsics.areEqual(remoteUri, that.remoteUri)) return false;
        if (!Intrinsics.areEqual(mimeType, that.mimeType)) return false;
        if (!Intrinsics.areEqual(fileName, that.fileName)) return false;
        if (fileSize != that.fileSize) return false;

        return true;
    }

    public final Uri getRemoteUri() {
        return this.remoteUri;
    }

    /**
     * Hashes the same five fields as equals, using 0 for a null MIME type or name.
     */
    public int hashCode() {
        int result = localUri.hashCode();
        result = 31 * result + remoteUri.hashCode();
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + Long.hashCode(fileSize);
        return result;
    }

    public String toString() {
        return "SmsPickedFileOld(localUri=" + localUri + ", uri=" + remoteUri + ", mimeType=" + mimeType + ", fileName=" + fileName + ", fileSize=" + fileSize + ")";
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
