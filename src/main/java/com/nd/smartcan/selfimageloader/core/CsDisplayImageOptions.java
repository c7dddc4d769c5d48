package com.nd.smartcan.selfimageloader.core;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 内容服务图片的显示参数：UIL的显示参数，另可指定查找已缓存文件的磁盘缓存
 */
public final class CsDisplayImageOptions {
    private final DisplayImageOptions mOptions;
    private final DiskCache mDiscCache;

    private CsDisplayImageOptions(Builder builder) {
        mOptions = builder.mBuilder.build();
        mDiscCache = builder.mDiscCache;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return mOptions;
    }

    /** 为null时用加载器配置的磁盘缓存 */
    public DiskCache getDiscCache() {
        return mDiscCache;
    }

    public static class Builder {
        private final DisplayImageOptions.Builder mBuilder = new DisplayImageOptions.Builder();
        private DiskCache mDiscCache;

        public Builder cacheInMemory(boolean cache) {
            mBuilder.cacheInMemory(cache);
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            mBuilder.cacheOnDisk(cache);
            return this;
        }

        public Builder discCache(DiskCache discCache) {
            mDiscCache = discCache;
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            mBuilder.displayer(displayer);
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            mBuilder.showImageForEmptyUri(resId);
            return this;
        }

        public Builder showImageOnFail(int resId) {
            mBuilder.showImageOnFail(resId);
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            mBuilder.showImageOnLoading(resId);
            return this;
        }

        public CsDisplayImageOptions build() {
            return new CsDisplayImageOptions(this);
        }
    }
}
