/*
 * One file's upload: upload starts it, pause stops it, getProgress reports on it, and getData and
 * getTask reach the stored database record and the transfer SDK task behind it.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;
import com.nd.android.im.filecollection.sdk.transferer.UploadProgress;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

import rx.Observable;

public interface IUploadFile {

    public boolean isFinished();

    public UploadEntity getData();

    public Observable<UploadProgress> upload();

    public void pause();

    public Observable<UploadProgress> getProgress();

    public String getTaskID();

    // 获取sdk上传的taskentity
    public IUploadTask getTask();
}
