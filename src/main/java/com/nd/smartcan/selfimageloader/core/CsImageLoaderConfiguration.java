package com.nd.smartcan.selfimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 内容服务图片加载器的配置：磁盘缓存与默认显示参数
 */
public final class CsImageLoaderConfiguration {
    private final ImageLoaderConfiguration mConfiguration;

    private CsImageLoaderConfiguration(ImageLoaderConfiguration configuration) {
        mConfiguration = configuration;
    }

    public ImageLoaderConfiguration getConfiguration() {
        return mConfiguration;
    }

    public static class Builder {
        private final ImageLoaderConfiguration.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new ImageLoaderConfiguration.Builder(context);
        }

        public Builder discCache(DiskCache discCache) {
            mBuilder.diskCache(discCache);
            return this;
        }

        public Builder defaultCsDisplayImageOptions(CsDisplayImageOptions options) {
            mBuilder.defaultDisplayImageOptions(options.getDisplayImageOptions());
            return this;
        }

        public CsImageLoaderConfiguration build() {
            return new CsImageLoaderConfiguration(mBuilder.build());
        }
    }
}
