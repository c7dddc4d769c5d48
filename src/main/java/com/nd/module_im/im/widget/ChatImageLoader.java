/*
 * Static helper around the shared Universal Image Loader instance for chat images. It forwards
 * every load callback to the caller's listener but acts on completion only while the hosting
 * activity is alive. When the Glide adapter class is absent, a completed image is checked against
 * the disk cache: a cached GIF is redrawn through Glide, and a missing cache file triggers one
 * reload after evicting the memory-cache entry.
 */
package com.nd.module_im.im.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.util.FileUtils2;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 *聊天模块的图片加载相关的工具类
 */
public final class ChatImageLoader {
    /**
     * Set once in the static initializer. When it is true, the disk-cache check, the GIF handling
     * and the reload on completion are all skipped.
     */
    private static boolean isAdaptedToMonet = false;
    static {
        try {
            // Class.forName either returns a class or throws, so the flag becomes true exactly
            // when the adapter class is on the classpath.
            Class iMLImageAdapterClass = Class.forName("com.nostra13.universalimageloader.adapt.IMLGlideAdapter");
            isAdaptedToMonet = iMLImageAdapterClass != null;
        } catch (ClassNotFoundException e) {
        } finally {
            // The log in finally records the flag whether or not the class was found.
            Log.w("ChatImageLoader", "get sIsAdpterToMonet="+ isAdaptedToMonet);
        }
    }

    private ChatImageLoader() {
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static void displayImage(final ImageView imageView, final String url, final DisplayImageOptions options, final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        // The public entry allows one retry. The internal call made from the completion handler
        // passes false, so at most one reload happens per call.
        displayImageInternal(imageView, url, options, listener, progressListener, true);
    }

    private static void displayImageInternal(final ImageView imageView, final String url, final DisplayImageOptions options, final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener, final boolean allowRetry) {
        getImageLoader().displayImage(url, imageView, options, new ImageLoadingListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Completion is acted on only if the view's context resolves to a live activity.
                // Otherwise neither the GIF display nor the caller's onLoadingComplete runs.
                Activity activity = StyleUtils.contextThemeWrapperToActivity(view.getContext());
                if (isActivityAlive(activity)) {
                    // GIF 文件改由 Glide 从磁盘缓存加载显示
                    if(!isAdaptedToMonet) {
                        // The disk-cache lookup uses the URI reported by the loader, while the
                        // memory-cache eviction below uses the url that was requested.
                        File file = DiskCacheUtils.findInCache(imageUri, getImageLoader().getDiskCache());
                        if(file != null && file.exists()) {
                            if (FileUtils2.isGifFile(file.getAbsolutePath())) {
                                // The file is already in the loader's disk cache, so Glide reads
                                // it directly with its own disk caching off. dontTransform keeps
                                // the frames unscaled. Non-GIF files fall through to plain
                                // completion.
                                Glide.with(view.getContext()).load(file).placeholder(R.drawable.general_picture_normal).error(R.drawable.general_picture_normal).fallback(R.drawable.general_picture_normal).dontTransform().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                            }
                        } else {
                            // When the file is missing on the first pass, completion is not
                            // forwarded; the listener hears only from the retry.
                            if (allowRetry) {
                                // 如果文件不存在， 则清除内存缓存，重新加载
                                MemoryCacheUtil.removeFromCache(url, getImageLoader().getMemoryCache());
                                displayImageInternal(imageView, url, options, listener, progressListener, false);
                                return;
                            }
                            // On the second pass nothing is reloaded and completion is forwarded
                            // below.
                        }
                    }
                    if (listener != null) {
                        listener.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if (listener != null) {
                    listener.onLoadingProgress(current, total);
                }
            }
        }, progressListener);
    }

    public static void displayImage(final ImageView imageView, final String url, final DisplayImageOptions options) {
        // This overload loads without a caller listener or progress listener.
        displayImage(imageView, url, options, null, null);
    }

    /**
     * The activity must be non-null, since isFinishing is called on it directly.
     */
    static boolean isActivityAlive(Activity activity) {
        // Alive means not finishing and, on SDK >= 17, not destroyed.
        return !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }
}
