package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.obj.CSDownLoader;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个下载任务的DataTransfer回调，转给登记在这个任务上的各个下载回调（任务id同DataTransfer的键）；
 * 任务结束时从CSDownLoader的登记中移除
 */
public class DownloadDataProcessListener implements IDataProcessListener {
    private final List<IDownLoadProcessListener> mListeners = new CopyOnWriteArrayList<IDownLoadProcessListener>();
    private long mStartTime;

    public void addProcessListener(IDownLoadProcessListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeProcessListener(IDownLoadProcessListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
        long elapsed = Math.max(1, System.currentTimeMillis() - mStartTime);
        float speed = progress * 1000f / elapsed;
        String taskId = taskId(remoteUrl, localFilePath);
        for (IDownLoadProcessListener l : mListeners) {
            l.onNotifyProgress(taskId, progress, total, speed);
        }
    }

    @Override
    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
        String taskId = taskId(remoteUrl, localFilePath);
        CSDownLoader.mDataProcessListenerMap.remove(taskId);
        if (result instanceof File && ((File) result).exists()) {
            for (IDownLoadProcessListener l : mListeners) {
                l.onNotifySuccess(taskId, (File) result);
            }
        } else {
            for (IDownLoadProcessListener l : mListeners) {
                l.onNotifyFail(taskId, new Exception("download stopped or paused: " + localFilePath));
            }
        }
    }

    @Override
    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
        String taskId = taskId(remoteUrl, localFilePath);
        CSDownLoader.mDataProcessListenerMap.remove(taskId);
        for (IDownLoadProcessListener l : mListeners) {
            l.onNotifyFail(taskId, e);
        }
    }

    private static String taskId(String remoteUrl, String localFilePath) {
        return new DefaultKeyGenerator().generate(remoteUrl, localFilePath, true);
    }
}
