package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to "cmd_vm_get_file": the file of one voicemail, {"file":...,"file_name":...,"folder":...,"error":...}.
 */
public class VoicemailFileResponse extends PwResponse {

    @SerializedName("file")
    private String file;

    @SerializedName("folder")
    private String folder;

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("error")
    private String error;

    public String getFile() {
        return file;
    }

    public String getFolder() {
        return folder;
    }

    /** Name of the voicemail's file, under which it is saved in its folder. */
    public String getFileName() {
        return fileName;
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
