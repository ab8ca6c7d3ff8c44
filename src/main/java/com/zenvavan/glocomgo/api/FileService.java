package com.zenvavan.glocomgo.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import qm.b_2;

import tm.o_2;
import tm.t_2;

public interface FileService {
    @o_2("fss/file")
    b_2<FileUploadResponse> uploadFile(
            @t_2("name") String tempFileName,
            @tm.a_2 RequestBody requestBody);

    @o_2("fss/group-icon")
    b_2<FileUploadResponse> uploadGroupIcon(
            @t_2("name") String tempFileName,
            @t_2("session_id") String sessionId,
            @tm.a_2 RequestBody requestBody);

    /**
     * Same path as uploadFile. buildFileUrl in FileServiceClient builds this download URL by hand,
     * so keep the two in step.
     */
    @tm.f_2("fss/file")
    b_2<ResponseBody> downloadFile(@t_2("id") String fileId);
}
