/*
 * Callbacks for upload progress, for success, and for failure together with its cause.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

import com.nd.android.im.filecollection.sdk.transferer.UploadProgress;

public interface IUploadListener {

    public void onProgress(UploadProgress pProgress);
    public void onSuccess(IUploadFile pUploadFile);
    public void onFailed(IUploadFile pUploadFile, Throwable pThr);
}
