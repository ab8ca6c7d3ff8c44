/*
 * Carries one SMS message row joined with its optional slide columns and answers what kind of
 * media that slide is. slideContent holds JSON that getSlide parses into a FileUploadResponse on
 * demand, and only when slideType is 2. isMedia, isImage and isVideo test the slideContentType
 * prefix first and fall back to the parsed slide. toRecord turns the message columns back into an
 * SmsMessage.
 */
package app.sms2;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import sms.SmsMessage;

public final class SmsMessageWithSlide {
    public static final Companion Companion = new Companion(null);
    public static final int MAX_PARTS = 8;
    private String avatarFileName;
    private int direction;
    private int id;
    /**
     * localPath and thumbnailPath are set through setters after construction. They take no part in
     * equals, hashCode or toString.
     */
    private String localPath;
    private String message;
    /**
     * Parsed form of slideContent. It stays null until getSlide runs, and also when slideType is
     * not 2 or the JSON fails to parse.
     */
    private FileUploadResponse slide;
    private String sessionId;
    private String slideContent;
    private String slideContentType;
    private String slideFileName;
    private Long slideFileSize;
    private Integer slideFileTransferStatus;
    private int slideId;
    private Integer slideIsDeleted;
    private String slideLocalFilePath;
    private Integer slideType;

    private int status;
    private long sentTimestamp;
    private String senderName;
    private String senderUserId;

    private int type;
    private String uid;
    private String thumbnailPath;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * uid, sessionId, message and senderUserId throw when null. The remaining object fields may be
     * null, as they are for a message without a slide.
     */
    public SmsMessageWithSlide(int id, String uid, String sessionId, int status, String message, long sentTimestamp, int type, int direction, String senderUserId, String senderName, String avatarFileName, int slideId, Integer slideType, String slideContent, Integer slideFileTransferStatus, Integer slideIsDeleted, String slideLocalFilePath, String slideContentType, String slideFileName, Long slideFileSize) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(senderUserId, "senderUserId");
        this.id = id;
        this.uid = uid;
        this.sessionId = sessionId;
        this.status = status;
        this.message = message;
        this.sentTimestamp = sentTimestamp;
        this.type = type;
        this.direction = direction;
        this.senderUserId = senderUserId;
        this.senderName = senderName;
        this.avatarFileName = avatarFileName;
        this.slideId = slideId;
        this.slideType = slideType;
        this.slideContent = slideContent;
        this.slideFileTransferStatus = slideFileTransferStatus;
        this.slideIsDeleted = slideIsDeleted;
        this.slideLocalFilePath = slideLocalFilePath;
        this.slideContentType = slideContentType;
        this.slideFileName = slideFileName;
        this.slideFileSize = slideFileSize;
    }

    /**
     * Only slideType 2 is parsed, with the app-wide Gson instance. A parse exception is printed
     * and leaves slide null. Because getSlide calls this whenever slide is null, such a row is
     * parsed again on every call.
     */
    private final void loadSlide() {
        FileUploadResponse fileUploadResponse;
        Integer slideType = this.slideType;
        if (slideType != null && slideType.intValue() == 2) {
            try {
                fileUploadResponse = App.getInstance().gson.fromJson(this.slideContent, FileUploadResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                fileUploadResponse = null;
            }
            this.slide = fileUploadResponse;
        }
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Rebuilds the storage record from the message columns only, dropping every slide column. The
     * id is applied through setId after construction.
     */
    public final SmsMessage toRecord() {
        SmsMessage smsMessage = new SmsMessage(this.uid, this.sessionId, this.status, this.message, this.sentTimestamp, this.type, this.senderUserId, this.direction, false, 256, null);
        smsMessage.setId(this.id);
        return smsMessage;
    }

    public final String getAvatarFileName() {
        return this.avatarFileName;
    }

    public final int getDirection() {
        return this.direction;
    }

    /**
     * Only a non-null result is cached. Rows whose slide is absent or unparsable pay for this
     * check, and possibly a parse, on each call.
     */
    public final FileUploadResponse getSlide() {
        if (this.slide == null) {
            loadSlide();
        }
        return this.slide;
    }

    public final int getId() {
        return this.id;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * The content type is checked first, by case-sensitive prefix: values such as "video/mp4",
     * "image/png" or one starting with "gif" count as media. Otherwise media needs a parsed slide
     * with a non-empty thumbnail, so "audio/mpeg" without one gives false. The null guards cannot
     * trip, because isEmpty already excluded null.
     */
    public final boolean isMedia() {
        if (!TextUtils.isEmpty(this.slideContentType)) {
            String contentType = this.slideContentType;
            Boolean isVideoType = contentType != null ? Boolean.valueOf(StringsKt.startsWith(contentType, "video", false)) : null;
            Intrinsics.checkNotNull(isVideoType);
            if (isVideoType.booleanValue()) {
                return true;
            }
            Boolean isImageType = contentType != null ? Boolean.valueOf(StringsKt.startsWith(contentType, "image", false)) : null;
            Intrinsics.checkNotNull(isImageType);
            if (isImageType.booleanValue()) {
                return true;
            }
            Boolean isGifType = contentType != null ? Boolean.valueOf(StringsKt.startsWith(contentType, "gif", false)) : null;
            Intrinsics.checkNotNull(isGifType);
            if (isGifType.booleanValue()) {
                return true;
            }
        }
        // The second getSlide returns the instance cached by the first call, which was non-null.
        return getSlide() != null && !TextUtils.isEmpty(getSlide().getThumbnail());
    }

    /**
     * Applies the same prefix test as isMedia but without video. The fallback needs the slide's
     * type to equal "image" or "gif" exactly, so a thumbnail alone does not make an image.
     */
    public final boolean isImage() {
        if (!TextUtils.isEmpty(this.slideContentType)) {
            String contentType = this.slideContentType;
            Boolean isImageType = contentType != null ? Boolean.valueOf(StringsKt.startsWith(contentType, "image", false)) : null;
            Intrinsics.checkNotNull(isImageType);
            if (isImageType.booleanValue()) {
                return true;
            }
            Boolean isGifType = contentType != null ? Boolean.valueOf(StringsKt.startsWith(contentType, "gif", false)) : null;
            Intrinsics.checkNotNull(isGifType);
            if (isGifType.booleanValue()) {
                return true;
            }
        }
        if (getSlide() == null) {
            return false;
        }
        if (!Intrinsics.areEqual(getSlide().getType(), "image")) {
            FileUploadResponse slide = getSlide();
            // slide is non-null here, since the null case returned above, so this guard only
            // repeats that check.
            if (!Intrinsics.areEqual(slide != null ? slide.getType() : null, "gif")) {
                return false;
            }
        }
        return true;
    }

    /**
     * A "video" prefix on the content type decides at once. Otherwise the parsed slide's type must
     * be exactly "video".
     */
    public final boolean isVideo() {
        if (!TextUtils.isEmpty(this.slideContentType)) {
            String contentType = this.slideContentType;
            Boolean isVideoType = contentType != null ? Boolean.valueOf(StringsKt.startsWith(contentType, "video", false)) : null;
            Intrinsics.checkNotNull(isVideoType);
            if (isVideoType.booleanValue()) {
                return true;
            }
        }
        return getSlide() != null && Intrinsics.areEqual(getSlide().getType(), "video");
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Compares all twenty constructor fields and ignores localPath, thumbnailPath and the parsed
     * slide. Rows that differ only in those fields are therefore equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmsMessageWithSlide)) {
            return false;
        }
        SmsMessageWithSlide smsMessageWithSlide = (SmsMessageWithSlide) obj;
        return this.id == smsMessageWithSlide.id && Intrinsics.areEqual(this.uid, smsMessageWithSlide.uid) && Intrinsics.areEqual(this.sessionId, smsMessageWithSlide.sessionId) && this.status == smsMessageWithSlide.status && Intrinsics.areEqual(this.message, smsMessageWithSlide.message) && this.sentTimestamp == smsMessageWithSlide.sentTimestamp && this.type == smsMessageWithSlide.type && this.direction == smsMessageWithSlide.direction && Intrinsics.areEqual(this.senderUserId, smsMessageWithSlide.senderUserId) && Intrinsics.areEqual(this.senderName, smsMessageWithSlide.senderName) && Intrinsics.areEqual(this.avatarFileName, smsMessageWithSlide.avatarFileName) && this.slideId == smsMessageWithSlide.slideId && Intrinsics.areEqual(this.slideType, smsMessageWithSlide.slideType) && Intrinsics.areEqual(this.slideContent, smsMessageWithSlide.slideContent) && Intrinsics.areEqual(this.slideFileTransferStatus, smsMessageWithSlide.slideFileTransferStatus) && Intrinsics.areEqual(this.slideIsDeleted, smsMessageWithSlide.slideIsDeleted) && Intrinsics.areEqual(this.slideLocalFilePath, smsMessageWithSlide.slideLocalFilePath) && Intrinsics.areEqual(this.slideContentType, smsMessageWithSlide.slideContentType) && Intrinsics.areEqual(this.slideFileName, smsMessageWithSlide.slideFileName) && Intrinsics.areEqual(this.slideFileSize, smsMessageWithSlide.slideFileSize);
    }

    public final String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public final String getSenderName() {
        return this.senderName;
    }

    public final long getSentTimestamp() {
        return this.sentTimestamp;
    }

    @Override
    public int hashCode() {
        // Folds the same twenty fields in equals order with multiplier 31, and null nullable
        // fields count as 0. The four non-null fields are dereferenced directly, which relies on
        // the constructor checks.
        int result = ((((((((((((((((this.id * 31) + this.uid.hashCode()) * 31) + this.sessionId.hashCode()) * 31) + this.status) * 31) + this.message.hashCode()) * 31) + Long.hashCode(this.sentTimestamp)) * 31) + this.type) * 31) + this.direction) * 31) + this.senderUserId.hashCode()) * 31;
        result = (((((result + (this.senderName == null ? 0 : this.senderName.hashCode())) * 31) + (this.avatarFileName == null ? 0 : this.avatarFileName.hashCode())) * 31) + this.slideId) * 31;
        result = (result + (this.slideType == null ? 0 : this.slideType.hashCode())) * 31;
        result = (result + (this.slideContent == null ? 0 : this.slideContent.hashCode())) * 31;
        result = (result + (this.slideFileTransferStatus == null ? 0 : this.slideFileTransferStatus.hashCode())) * 31;
        result = (result + (this.slideIsDeleted == null ? 0 : this.slideIsDeleted.hashCode())) * 31;
        result = (result + (this.slideLocalFilePath == null ? 0 : this.slideLocalFilePath.hashCode())) * 31;
        result = (result + (this.slideContentType == null ? 0 : this.slideContentType.hashCode())) * 31;
        result = (result + (this.slideFileName == null ? 0 : this.slideFileName.hashCode())) * 31;
        return result + (this.slideFileSize != null ? this.slideFileSize.hashCode() : 0);
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getSlideContent() {
        return this.slideContent;
    }

    public final String getSlideContentType() {
        return this.slideContentType;
    }

    public final String getSlideFileName() {
        return this.slideFileName;
    }

    public final Long getSlideFileSize() {
        return this.slideFileSize;
    }

    public final Integer getSlideFileTransferStatus() {
        return this.slideFileTransferStatus;
    }

    public final int getSlideId() {
        return this.slideId;
    }

    public final Integer getSlideIsDeleted() {
        return this.slideIsDeleted;
    }

    public final String getSlideLocalFilePath() {
        return this.slideLocalFilePath;
    }

    public final Integer getSlideType() {
        return this.slideType;
    }

    @Override
    public String toString() {
        // Lists the twenty constructor fields in constructor order and leaves out the parsed slide
        // and the setter-held paths.
        return "SmsMessageWithSlide(id=" + this.id + ", uid=" + this.uid + ", sessionId=" + this.sessionId + ", status=" + this.status + ", message=" + this.message + ", sentTimestamp=" + this.sentTimestamp + ", type=" + this.type + ", direction=" + this.direction + ", senderUserId=" + this.senderUserId + ", senderName=" + this.senderName + ", avatarFileName=" + this.avatarFileName + ", slideId=" + this.slideId + ", slideType=" + this.slideType + ", slideContent=" + this.slideContent + ", slideFileTransferStatus=" + this.slideFileTransferStatus + ", slideIsDeleted=" + this.slideIsDeleted + ", slideLocalFilePath=" + this.slideLocalFilePath + ", slideContentType=" + this.slideContentType + ", slideFileName=" + this.slideFileName + ", slideFileSize=" + this.slideFileSize + ')';
    }

    public final String getUid() {
        return this.uid;
    }
}
