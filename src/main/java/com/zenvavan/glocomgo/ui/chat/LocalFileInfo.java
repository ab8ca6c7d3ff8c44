/*
 * Describes a local file chosen for sending: its URI, MIME type, name and size, mapped to
 * snake_case JSON keys by Gson. The compression flag and compressed path start unset and are
 * filled in later through setters. getMediaKind sorts the MIME type into a small set of kinds, and
 * isPreviewable combines that kind with the file-name extension. isPasted is transient, so it is
 * dropped when the object is serialized.
 */
package com.zenvavan.glocomgo.ui.chat;

import app.groupicon.FileUtils;

import com.google.gson.annotations.SerializedName;
public class LocalFileInfo {
    @SerializedName("file_uri")
    String fileUri;
    @SerializedName("content_type")
    String contentType;
    @SerializedName("file_name")
    String fileName;
    @SerializedName("file_size")
    long fileSize;
    /**
     * Public and also reachable through setCompressMedia, so it can be changed either way.
     */
    @SerializedName("compress_media")
    public boolean compressMedia;
    @SerializedName("compressed_path")
    String compressedPath;
    // Set for a file pasted from the clipboard: ChatFragment sends it through sendPastedFile.
    public transient boolean isPasted;

    /**
     * compressMedia starts false and compressedPath starts null until a setter runs.
     */
    public LocalFileInfo(String fileUri, String contentType, String fileName, long fileSize) {
        this.fileUri = fileUri;
        this.contentType = contentType;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    /**
     * Needs both a MIME type and an extension to agree: image/png with "a.png" gives true,
     * video/mp4 with "clip.mov" gives false, and image/gif is never previewable because
     * getMediaKind returns "gif", not "image". A null name or a null extension gives false.
     */
    public boolean isPreviewable() {
        if (fileName == null) {
            return false;
        }
        if ("image".equals(getMediaKind())) {
            String ext = FileUtils.getExtension(fileName);
            if (ext != null && (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("bmp") || ext.equals("webp"))) {
                return true;
            }
        } else if ("video".equals(getMediaKind())) {
            String ext = FileUtils.getExtension(fileName);
            if (ext != null && ext.equals("mp4")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the exact matches run before the prefix tests, so "image/gif" yields "gif"
     * and never "image". The matching is case-sensitive, and a null or unlisted type falls through
     * to "other".
     */
    public String getMediaKind() {
        if (contentType == null) {
            return "other";
        }
        if (contentType.equals("image/gif")) {
            return "gif";
        }
        if (contentType.equals("application/pdf")) {
            return "pdf";
        }
        if (contentType.startsWith("image/")) {
            return "image";
        }
        if (contentType.startsWith("video/")) {
            return "video";
        }
        if (contentType.startsWith("audio/")) {
            return "audio";
        }
        return "other";
    }

    public boolean isCompressMedia() {
        return compressMedia;
    }

    public String getCompressedPath() {
        return compressedPath;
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

    public String getFileUri() {
        return fileUri;
    }

    /**
     * Unlike getMediaKind, this also returns true for image/gif.
     */
    public boolean isImage() {
        return contentType != null && contentType.startsWith("image/");
    }

    public boolean isVideo() {
        return contentType != null && contentType.startsWith("video/");
    }

    public void setCompressMedia(boolean compressMedia) {
        this.compressMedia = compressMedia;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "LocalFileInfo{" +
                "fileUri='" + fileUri + '\'' +
                ", contentType='" + contentType + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", compressMedia=" + compressMedia +
                ", compressedFilePath='" + compressedPath + '\'' +
                '}';
    }
}
