/*
 * Describes a file picked as an SMS attachment: its local and remote Uris, MIME type, name and
 * size. SerializedName gives Gson the JSON key for each field. getMediaType reduces the MIME type
 * to its top-level part, which SmsPickedFilesAdapter uses to choose a thumbnail. Equality and
 * hashing cover all five fields.
 */
package app.sms2;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SmsPickedFile {
    public static final Companion Companion = new Companion(null);
    public static final int MAX_ITEMS = 8;
    @SerializedName("content_type")
    private final String mimeType;

    @SerializedName("file_name")
    private final String fileName;

    @SerializedName("file_size")
    private final long fileSize;

    @SerializedName("file_local_app_storage_uri")
    private Uri localUri;

    @SerializedName("file_remote_storage_uri")
    private Uri remoteUri;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Only the two Uris are required. mimeType and fileName may be null, and a null mimeType makes
     * getMediaType return an empty string.
     */
    public SmsPickedFile(Uri localUri, Uri remoteUri, String mimeType, String fileName, long fileSize) {
        Intrinsics.checkNotNullParameter(localUri, "localUri");
        Intrinsics.checkNotNullParameter(remoteUri, "uri");
        this.localUri = localUri;
        this.remoteUri = remoteUri;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    // Part of the MIME type before the slash, e.g. "image"
    public final String getMediaType() {
        // split always returns at least one element, so "image/png" gives "image" and a type
        // without a slash comes back whole.
        return this.mimeType != null ? StringsKt.split(this.mimeType, new String[]{"/"}, false, 0).get(0) : "";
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

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmsPickedFile)) {
            return false;
        }
        SmsPickedFile smsPickedFile = (SmsPickedFile) obj;
        return Intrinsics.areEqual(this.localUri, smsPickedFile.localUri) && Intrinsics.areEqual(this.remoteUri, smsPickedFile.remoteUri) && Intrinsics.areEqual(this.mimeType, smsPickedFile.mimeType) && Intrinsics.areEqual(this.fileName, smsPickedFile.fileName) && this.fileSize == smsPickedFile.fileSize;
    }

    public final Uri getRemoteUri() {
        return this.remoteUri;
    }

    @Override
    public int hashCode() {
        // localUri and remoteUri are dereferenced without null checks, which relies on the
        // constructor checks.
        int result = ((this.localUri.hashCode() * 31) + this.remoteUri.hashCode()) * 31;
        result = (result + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31;
        return ((result + (this.fileName != null ? this.fileName.hashCode() : 0)) * 31) + Long.hashCode(this.fileSize);
    }

    @Override
    public String toString() {
        // Labels remoteUri as "uri", the same name the constructor's null check reports.
        return "SmsPickedFile(localUri=" + this.localUri + ", uri=" + this.remoteUri + ", mimeType=" + this.mimeType + ", fileName=" + this.fileName + ", fileSize=" + this.fileSize + ')';
    }
}
