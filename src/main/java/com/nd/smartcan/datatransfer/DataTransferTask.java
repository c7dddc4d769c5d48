package com.nd.smartcan.datatransfer;

import android.os.Handler;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个上传或下载任务：在引擎的线程池中执行数据处理器，把开始、进度、完成和失败通过配置的Handler
 * 回调给监听器；结束后从引擎中移除
 */
final class DataTransferTask implements Runnable, IDataProcessListenerForAdapter {
    private static final String TAG = "DataTransferTask";

    private final DataTransferEngine engine;
    private final DataProcessInfo info;
    private final boolean isDeleteAfterUpFile;
    private final Handler handler;
    private volatile boolean stopped;
    private volatile boolean paused;

    DataTransferTask(DataTransferEngine engine, DataProcessInfo info) {
        this(engine, info, false);
    }

    DataTransferTask(DataTransferEngine engine, DataProcessInfo info, boolean isDeleteAfterUpFile) {
        this.engine = engine;
        this.info = info;
        this.isDeleteAfterUpFile = isDeleteAfterUpFile;
        this.handler = engine.configuration.handler;
    }

    String getTaskId() {
        return info.key;
    }

    /** 再次提交同一任务时，取消之前的暂停/停止请求 */
    void resetStatus() {
        stopped = false;
        paused = false;
    }

    /** 停止任务，处理器会删除临时文件 */
    void stop() {
        stopped = true;
    }

    /** 暂停任务，保留临时文件以便续传 */
    void pause() {
        paused = true;
    }

    @Override
    public void run() {
        final IDataProcessListener listener = info.listener;
        info.lock.lock();
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNotifyBeginExecute(info.remoteUrl, info.localPath, info.isDownFile);
                    }
                }
            });
            IDataProcessor processor = info.options.getIDataProcessor();
            Object pre = processor.onPreExecute();
            Map<String, Object> params = new HashMap<String, Object>();
            if (info.options.getParams() != null) {
                params.putAll(info.options.getParams());
            }
            Object processed = processor.processData(info.remoteUrl, info.localPath, this, null, params, pre);
            final Object result = processor.onPostExecute(processed);
            if (!info.isDownFile && isDeleteAfterUpFile && !stopped && !paused) {
                new File(info.localPath).delete();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNotifyPostExecute(info.remoteUrl, info.localPath, info.isDownFile, result);
                    }
                }
            });
        } catch (final Exception e) {
            Logger.w(TAG, "task " + info.key + " failed: " + e.getMessage());
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNotifyPostFail(info.remoteUrl, info.localPath, info.isDownFile, e);
                    }
                }
            });
        } finally {
            engine.removeByKey(info.key);
            info.lock.unlock();
        }
    }

    @Override
    public void onNotifyProgress(final long nDownSize, final long nTotalSize) {
        final IDataProcessListener listener = info.listener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onNotifyProgress(info.remoteUrl, info.localPath, info.isDownFile, nDownSize, nTotalSize);
                }
            });
        }
    }

    @Override
    public IFileDownloader getDecodeFile() {
        IFileDownloader downloader = info.options.getFileDownloader();
        return downloader != null ? downloader : engine.configuration.fileDownloader;
    }

    @Override
    public IFileUpLoader getEnCodeFile() {
        IFileUpLoader upLoader = info.options.getFileUpLoader();
        return upLoader != null ? upLoader : engine.configuration.fileUpLoader;
    }

    @Override
    public boolean isStop() {
        return stopped;
    }

    @Override
    public boolean isPause() {
        return paused;
    }

    private void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
