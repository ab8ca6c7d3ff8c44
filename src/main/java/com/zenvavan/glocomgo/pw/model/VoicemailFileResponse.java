package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to "cmd_vm_file": the file of one voicemail, {"file":...,"folder":...,"status":N,"error":...}.
 */
public class VoicemailFileResponse extends PwResponse {

    @SerializedName("file")
    private String file;

    @SerializedName("folder")
    private String folder;

    @SerializedName("error")
    private String error;

    public String getFile() {
        return file;
    }

    public String getFolder() {
        return folder;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    @Override
    public String toString() {
        return "VoicemailFileResponse{file=" + file + ", folder=" + folder + ", error=" + error + "}";
    }
}
