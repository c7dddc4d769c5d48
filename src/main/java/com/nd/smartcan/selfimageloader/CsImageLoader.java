package com.nd.smartcan.selfimageloader;

import android.widget.ImageView;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 内容服务图片的加载器：自己的UIL加载器实例（与应用的ImageLoader配置分开），
 * 地址先经ICsManager换算（dentry://、path://）；未配置时以默认配置初始化
 */
public final class CsImageLoader {
    private static final CsImageLoader INSTANCE = new CsImageLoader();

    private final ImageLoader mLoader = new ImageLoader() {
    };
    private volatile ICsManager mCsManager;

    private CsImageLoader() {
    }

    public static CsImageLoader getInstance() {
        return INSTANCE;
    }

    public void setICsManager(ICsManager csManager) {
        mCsManager = csManager;
    }

    public synchronized void init(CsImageLoaderConfiguration configuration) {
        mLoader.init(configuration.getConfiguration());
    }

    public boolean isInited() {
        return mLoader.isInited();
    }

    public void displayImage(String uri, ImageView imageView, CsDisplayImageOptions options, ImageLoadingListener listener) {
        ensureInited();
        mLoader.displayImage(realUrl(uri), imageView, options == null ? null : options.getDisplayImageOptions(), listener);
    }

    /** 已缓存的图片文件：先找显示参数指定的磁盘缓存，再找加载器的；没有时为null */
    public File getDiscCacheFile(String uri, CsDisplayImageOptions options) {
        ensureInited();
        String url = realUrl(uri);
        DiskCache own = options == null ? null : options.getDiscCache();
        File file = own == null ? null : own.get(url);
        if (file == null || !file.exists()) {
            file = mLoader.getDiskCache().get(url);
        }
        return file != null && file.exists() ? file : null;
    }

    private String realUrl(String uri) {
        ICsManager csManager = mCsManager;
        return csManager == null ? uri : csManager.getRealUrl(uri);
    }

    private synchronized void ensureInited() {
        if (!mLoader.isInited()) {
            mLoader.init(ImageLoaderConfiguration.createDefault(AppContextUtils.getContext()));
        }
    }
}
