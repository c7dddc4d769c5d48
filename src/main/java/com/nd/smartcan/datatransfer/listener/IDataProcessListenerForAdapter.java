package com.nd.smartcan.datatransfer.listener;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

/**
 * 任务交给数据处理器（IDataProcessor）的接口：进度上报、停止/暂停状态以及下载器/上传器
 */
public interface IDataProcessListenerForAdapter {

    void onNotifyProgress(long nDownSize, long nTotalSize);

    IFileDownloader getDecodeFile();

    IFileUpLoader getEnCodeFile();

    boolean isStop();

    boolean isPause();
}
