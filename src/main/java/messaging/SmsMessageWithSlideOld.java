/*
 * Holds one message row joined with the columns of an optional attached slide. It can turn that
 * row back into a plain SmsMessage and can say whether the attachment is media, an image or a
 * video. Those checks look first at the slide's content type prefix. Failing that, they use the
 * slide content parsed as JSON into a FileUploadResponse, which getParsedSlide parses on demand
 * and caches. equals, hashCode and toString cover the message and slide columns but leave out
 * slideKey, extraText and the parsed slide.
 */
package messaging;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.sms.SmsMessage;

public final class SmsMessageWithSlideOld {
    public static final Companion companion = new Companion(null);
    public static final int DEFAULT_SIZE = 8;
    /**
     * slideKey and extraText are set after construction through setters and take no part in equals
     * or hashCode.
     */
    private String slideKey;
    private String extraText;
    private int messageId;
    private String message;
    private String number;
    private long sentTimestamp;
    private Integer serverId;
    private int status;
    private int type;
    private String slideContent;
    private String slideContentType;
    private String slideFileName;
    private Long slideFileSize;
    private Integer slideFileTransferStatus;
    private Integer slideId;
    private Integer slideIsDeleted;
    private String slideLocalFilePath;
    private Integer slideType;
    private boolean isRead;
    private Long deliveryTimestamp;

    /**
     * Cache filled by parseSlide. It stays null when the slide is not type 2 or its JSON fails to
     * parse, and in that case the next getParsedSlide call tries again.
     */
    private FileUploadResponse parsedSlide;

    /**
     * number and message are checked non-null here, which hashCode relies on because it hashes
     * them directly. Every slide argument may be null for a message without a slide.
     */
    public SmsMessageWithSlideOld(int id, Integer serverId, String number, int status, String message, long sentTimestamp, Long deliveredTimestamp, boolean isRead, int messageType,
        Integer slideId, Integer slideType, String slideContent, Integer slideFileTransferStatus, Integer slideIsDeleted, String slideLocalFilePath, String slideContentType, String slideFileName, Long slideFileSize) {

        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(message, "message");

        this.messageId = id;
        this.serverId = serverId;
        this.number = number;
        this.status = status;
        this.message = message;
        this.sentTimestamp = sentTimestamp;
        this.deliveryTimestamp = deliveredTimestamp;
        this.isRead = isRead;
        this.type = messageType;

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
     * Fills parsedSlide from slideContent using the app's Gson instance. A parse exception is
     * printed and leaves parsedSlide null, so callers see no slide rather than an error.
     */
    private final void parseSlide() {
        // Only slides of type 2 carry a JSON description of the file
        if (slideType != null && slideType == 2) {
            FileUploadResponse parsed;
            try {
                // A null slideContent makes Gson return null rather than throw.
                parsed = App.getInstance().gson.fromJson(slideContent, FileUploadResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                parsed = null;
            }
            parsedSlide = parsed;
        }
    }

    /**
     * Builds an SmsMessage from the message columns only, dropping the slide fields. messageId is
     * set afterwards because the constructor takes no id.
     */
    public final SmsMessage toSmsMessage() {
        SmsMessage res = new SmsMessage(serverId, number, status, message, sentTimestamp, deliveryTimestamp, isRead, type);
        res.setMessageId(messageId);
        return res;
    }

    /**
     * Parses on the first call and returns the cached object afterwards. While the result is null,
     * each call parses again.
     */
    public final FileUploadResponse getParsedSlide() {
        if(parsedSlide == null) parseSlide();
        return parsedSlide;
    }

    /**
     * Returns true when the content type begins with video, image or gif (case-sensitive), or else
     * when the parsed slide has a non-empty thumbnail. For example, "image/png" returns at once
     * without parsing. A null type with a type-2 slide whose JSON has a thumbnail also returns
     * true.
     */
    public final boolean hasMedia() {
        if(!TextUtils.isEmpty(slideContentType)) {
            if(StringsKt.startsWith(slideContentType, "video", false)) return true;
            if(StringsKt.startsWith(slideContentType, "image", false)) return true;
            if(StringsKt.startsWith(slideContentType, "gif", false)) return true;
        }
        // After a successful first getParsedSlide call the value is cached, so the second call
        // here does not parse again.
        if(getParsedSlide() != null && !TextUtils.isEmpty(getParsedSlide().getThumbnail())) return true;

        return false;
    }

    /**
     * Same two-step check as hasMedia but narrower. The type prefix must be image or gif, or else
     * the parsed slide's type must equal "image" or "gif" exactly. A thumbnail alone does not
     * count here.
     */
    public final boolean hasImage() {
        if(!TextUtils.isEmpty(slideContentType)) {
            if(StringsKt.startsWith(slideContentType, "image", false)) return true;
            if(StringsKt.startsWith(slideContentType, "gif", false)) return true;
        }
        if(getParsedSlide() != null && (Intrinsics.areEqual(getParsedSlide().getType(), "image") || Intrinsics.areEqual(getParsedSlide().getType(), "gif"))) return true;

        return false;
    }

    /**
     * Matches a content type starting with "video", or else a parsed slide whose type is exactly
     * "video".
     */
    public final boolean hasVideo() {
        if(!TextUtils.isEmpty(slideContentType)) {
            if(StringsKt.startsWith(slideContentType, "video", false)) return true;
        }
        if(getParsedSlide() != null && Intrinsics.areEqual(getParsedSlide().getType(), "video")) return true;

        return false;
    }

    public final void setSlideKey(String slideKey) {
        this.slideKey = slideKey;
    }

    public final Long getDeliveryTimestamp() {
        return this.deliveryTimestamp;
    }

    public final int getMessageId() {
        return this.messageId;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getExtraText() {
        return this.extraText;
    }

    public final String getSlideKey() {
        return this.slideKey;
    }

    public final long getSentTimestamp() {
        return this.sentTimestamp;
    }

    public final Integer getServerId() {
        return this.serverId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getType() {
        return this.type;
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

    public final Integer getSlideId() {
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

    public final boolean isRead() {
        return this.isRead;
    }

    public final void setExtraText(String str) {
        this.extraText = str;
    }

    /**
     * Compares every constructor column, using null-tolerant checks for the nullable ones.
     * slideKey, extraText and parsedSlide are ignored, so two rows loaded from the same data stay
     * equal even if only one has been parsed or given extra text.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SmsMessageWithSlideOld)) return false;

        SmsMessageWithSlideOld that = (SmsMessageWithSlideOld) o;

        if (messageId != that.messageId) return false;
        if (!Intrinsics.areEqual(serverId, that.serverId)) return false;
        if (!Intrinsics.areEqual(this.number, that.number)) return false;
        if (status != that.status) return false;
        if (!Intrinsics.areEqual(this.message, that.message)) return false;
        if (sentTimestamp != that.sentTimestamp) return false;
        if (!Intrinsics.areEqual(deliveryTimestamp, that.deliveryTimestamp)) return false;
        if (isRead != that.isRead) return false;
        if (type != that.type) return false;
        if (!Intrinsics.areEqual(slideId, that.slideId)) return false;
        if (!Intrinsics.areEqual(slideType, that.slideType)) return false;
        if (!Intrinsics.areEqual(slideContent, that.slideContent)) return false;
        if (!Intrinsics.areEqual(slideFileTransferStatus, that.slideFileTransferStatus)) return false;
        if (!Intrinsics.areEqual(slideIsDeleted, that.slideIsDeleted)) return false;
        if (!Intrinsics.areEqual(this.slideLocalFilePath, that.slideLocalFilePath)) return false;
        if (!Intrinsics.areEqual(slideContentType, that.slideContentType)) return false;
        if (!Intrinsics.areEqual(slideFileName, that.slideFileName)) return false;
        if (!Intrinsics.areEqual(slideFileSize, that.slideFileSize)) return false;

        return true;
    }

    /**
     * Mixes the same fields equals compares, in the same order, multiplying by 31 at each step. A
     * null field adds 0, and isRead adds 1 or 0, which keeps the hash consistent with equals.
     */
    public int hashCode() {
        int result = messageId;
        result = 31 * result + (serverId == null ? 0 : serverId.hashCode());
        result = 31 * result + number.hashCode();
        result = 31 * result + status;
        result = 31 * result + message.hashCode();
        result = 31 * result + Long.hashCode(sentTimestamp);
        result = 31 * result + (deliveryTimestamp == null ? 0 : deliveryTimestamp.hashCode());
        result = 31 * result + (isRead ? 1 : 0);
        result = 31 * result + type;
        result = 31 * result + (slideId == null ? 0 : slideId.hashCode());
        result = 31 * result + (slideType == null ? 0 : slideType.hashCode());
        result = 31 * result + (slideContent == null ? 0 : slideContent.hashCode());
        result = 31 * result + (slideFileTransferStatus == null ? 0 : slideFileTransferStatus.hashCode());
        result = 31 * result + (slideIsDeleted == null ? 0 : slideIsDeleted.hashCode());
        result = 31 * result + (slideLocalFilePath == null ? 0 : slideLocalFilePath.hashCode());
        result = 31 * result + (slideContentType == null ? 0 : slideContentType.hashCode());
        result = 31 * result + (slideFileName == null ? 0 : slideFileName.hashCode());
        result = 31 * result + (slideFileSize == null ? 0 : slideFileSize.hashCode());
        return result;
    }

    public String toString() {
        return "SmsMessageWithSlideOld(id=" + messageId + ", serverId=" + serverId + ", number=" + number + ", status=" + status + ", message=" + message + ", sentTimestamp=" + sentTimestamp + ", deliveryTimestamp=" + deliveryTimestamp + ", isRead=" + isRead + ", type=" + type + ", slideId=" + slideId + ", slideType=" + slideType + ", slideContent=" + slideContent + ", slideFileTransferStatus=" + slideFileTransferStatus + ", slideIsDeleted=" + slideIsDeleted + ", slideLocalFilePath=" + slideLocalFilePath + ", slideContentType=" + slideContentType + ", slideFileName=" + slideFileName + ", slideFileSize=" + slideFileSize + ")";
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
