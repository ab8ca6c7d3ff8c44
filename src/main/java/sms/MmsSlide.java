package sms;

/**
 * One file (slide) of an MMS of the old SMS stack, as stored in mms_slide_old: the message it
 * belongs to, its local copy, and after the upload the file service's description of it (JSON,
 * in content). status is the file transfer status: 0 failed, 1 in progress, 2 transferred.
 */
public final class MmsSlide {

    private int id;
    private int msgId;
    private int type;
    private String content;
    private int status;
    private boolean deleted;
    private String localFilePath;
    private String contentType;
    private String fileName;
    private long fileSize;

    public MmsSlide(int id, int msgId, int type, String content, int status, boolean deleted,
                    String localFilePath, String contentType, String fileName, long fileSize) {
        this.id = id;
        this.msgId = msgId;
        this.type = type;
        this.content = content;
        this.status = status;
        this.deleted = deleted;
        this.localFilePath = localFilePath;
        this.contentType = contentType;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public int getId() {
        return id;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
