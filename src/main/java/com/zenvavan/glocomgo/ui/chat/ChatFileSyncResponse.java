/*
 * Gson-mapped sync reply that adds an uploaded-file descriptor and a numeric timestamp to the
 * fields inherited from PwResponse. Both values are read-only through getters, and toString prints
 * only these two fields, not the inherited ones.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.annotations.SerializedName;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.model.PwResponse;

public class ChatFileSyncResponse extends PwResponse {
    @SerializedName("file")
    private FileUploadResponse file;
    @SerializedName("timestamp")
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
