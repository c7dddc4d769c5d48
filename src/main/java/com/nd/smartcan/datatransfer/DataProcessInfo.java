package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 一个传输任务的参数
 */
final class DataProcessInfo {
    final String remoteUrl;
    final String localPath;
    final IDataProcessListener listener;
    final DataProcessOptions options;
    final boolean isDownFile;
    final ReentrantLock lock;
    final String key;

    DataProcessInfo(String remoteUrl, String localPath, IDataProcessListener listener, DataProcessOptions options,
                    boolean isDownFile, ReentrantLock lock, String key) {
        this.remoteUrl = remoteUrl;
        this.localPath = localPath;
        this.listener = listener;
        this.options = options;
        this.isDownFile = isDownFile;
        this.lock = lock;
        this.key = key;
    }
}
