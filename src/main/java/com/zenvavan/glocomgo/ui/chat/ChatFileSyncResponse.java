package com.zenvavan.glocomgo.ui.chat;

import cj.c_2;

import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.model.PwResponse;

/**
 * Reply carrying a file and a timestamp. toString prints only these two fields, not inherited
 * ones.
 */
public class ChatFileSyncResponse extends PwResponse {
    @c_2("file")
    private FileUploadResponse file;
    @c_2("timestamp")
    private long timestamp;

    public FileUploadResponse getFile() {
        return file;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ChatFileSyncResponse{" +
                "file=" + file +
                ", timestamp=" + timestamp +
                '}';
    }
}
