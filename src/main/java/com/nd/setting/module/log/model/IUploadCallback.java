/*
 * Callback contract through which an upload run reports start, progress, success, failure or
 * leftover old logs.
 */
package com.nd.setting.module.log.model;

public interface IUploadCallback {

    /**
     * 上传开始回调
     */
    void onStart();

    void onUploading();
    /**
     * 上传成功回调
     */
    void onSuccess();

    /**
     * 上传失败回调
     */
    void onFail(Exception e);

    /**
     * 存在旧日志回调
     */
    void onExistOldLog();

}
