package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;

import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * DataTransfer的配置：上下文、回调所在线程的Handler、默认的下载器/上传器和任务线程池
 */
public final class DataTransferConfiguration {
    public static final int DEFAULT_THREAD_POOL_SIZE = 3;

    final Context context;
    final Handler handler;
    final IFileDownloader fileDownloader;
    final IFileUpLoader fileUpLoader;
    final Executor mTaskExecutor;
    final boolean customExecutor;

    private DataTransferConfiguration(Builder builder) {
        context = builder.context;
        handler = builder.handler;
        fileDownloader = builder.fileDownloader != null ? builder.fileDownloader : new BaseFileDownLoader(context);
        fileUpLoader = builder.fileUpLoader;
        mTaskExecutor = Executors.newFixedThreadPool(builder.threadPoolSize);
        customExecutor = false;
    }

    public static class Builder {
        private final Context context;
        private Handler handler;
        private IFileDownloader fileDownloader;
        private IFileUpLoader fileUpLoader;
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** 回调（开始、进度、完成、失败）所在线程的Handler */
        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder fileDownloader(IFileDownloader fileDownloader) {
            this.fileDownloader = fileDownloader;
            return this;
        }

        public Builder fileUpLoader(IFileUpLoader fileUpLoader) {
            this.fileUpLoader = fileUpLoader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            if (threadPoolSize > 0) {
                this.threadPoolSize = threadPoolSize;
            }
            return this;
        }

        public DataTransferConfiguration build() {
            if (handler == null) {
                throw new IllegalArgumentException(DataTransfer.ERROR_DOWN_HANDLER_WITH_NULL);
            }
            return new DataTransferConfiguration(this);
        }
    }
}
