package com.nd.smartcan.commons.util.looperThread;

import android.content.Context;

import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

/**
 * Settings of an {@link AsyCycleThread}: the two buffers it fills and saves in turn, how many
 * items it gathers before saving (cacheSize), the saver, and where the saver stores
 * (storagePath/storageName, kept in singleStorageNumber files of up to singleStorageSize bytes).
 */
public class AsyCycleThreadConfig {

    final Context context;
    final int cacheSize;
    final String storagePath;
    final String storageName;
    final int singleStorageNumber;
    final long singleStorageSize;
    final IBuffer pendingPost;
    final IBuffer pendingPostBuff;
    final IDataSave dataSave;
    final String threadName;

    private AsyCycleThreadConfig(Builder<?> b) {
        context = b.context;
        cacheSize = b.cacheSize;
        storagePath = b.storagePath;
        storageName = b.storageName;
        singleStorageNumber = b.singleStorageNumber;
        singleStorageSize = b.singleStorageSize;
        pendingPost = b.pendingPost;
        pendingPostBuff = b.pendingPostBuff;
        dataSave = b.dataSave;
        threadName = b.threadName;
    }

    public static class Builder<T> {
        private final Context context;
        private int cacheSize = 100;
        private String storagePath;
        private String storageName = "data";
        private int singleStorageNumber = 1;
        private long singleStorageSize = 1024 * 1024;
        private IBuffer pendingPost;
        private IBuffer pendingPostBuff;
        private IDataSave dataSave;
        private String threadName = "AsyCycleThread";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> cacheSize(int size) {
            cacheSize = Math.max(1, size);
            return this;
        }

        public Builder<T> storagePath(String path) {
            storagePath = path;
            return this;
        }

        public Builder<T> storageName(String name) {
            storageName = name;
            return this;
        }

        public Builder<T> singleStorageNumber(int number) {
            singleStorageNumber = Math.max(1, number);
            return this;
        }

        public Builder<T> singleStorageSize(long size) {
            singleStorageSize = size;
            return this;
        }

        public Builder<T> pendingPost(IBuffer buffer) {
            pendingPost = buffer;
            return this;
        }

        public Builder<T> pendingPostBuff(IBuffer buffer) {
            pendingPostBuff = buffer;
            return this;
        }

        public Builder<T> dataSave(IDataSave save) {
            dataSave = save;
            return this;
        }

        public Builder<T> threadName(String name) {
            threadName = name;
            return this;
        }

        public AsyCycleThreadConfig build() {
            if (pendingPost == null || pendingPostBuff == null || dataSave == null) {
                throw new IllegalStateException("pendingPost, pendingPostBuff and dataSave must be set");
            }
            return new AsyCycleThreadConfig(this);
        }
    }
}
