package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * 上传任务的回调
 */
public interface IUploadProcessListener {

    /** @param speed 字节/秒 */
    void onNotifyProgress(String taskId, long current, long total, float speed);

    void onNotifySuccess(String taskId, Dentry dentry);

    void onNotifyFail(String taskId, Exception e);
}
