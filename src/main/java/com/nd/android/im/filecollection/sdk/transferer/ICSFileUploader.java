package com.nd.android.im.filecollection.sdk.transferer;

import android.content.Context;

import rx.Observable;

/***
 * CS文件上传解耦接口
 */
public interface ICSFileUploader {
    /**
     * 上传文件
     * @param pUploadable ，可上传的
     * @return 进度信息
     */
    Observable<UploadProgress> upload(final Uploadable pUploadable, final Context pContext);
}
