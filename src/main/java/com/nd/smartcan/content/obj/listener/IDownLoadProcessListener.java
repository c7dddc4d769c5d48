package com.nd.smartcan.content.obj.listener;

import java.io.File;

/**
 * 下载任务的回调
 */
public interface IDownLoadProcessListener {

    /** @param speed 字节/秒 */
    void onNotifyProgress(String taskId, long current, long total, float speed);

    void onNotifySuccess(String taskId, File file);

    void onNotifyFail(String taskId, Exception e);
}
