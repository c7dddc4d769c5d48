/*
 * Implements the gallery's image-loading contract on Glide: showing an image in a view adapter,
 * downloading an original file, probing the disk cache and cancelling pending work. loadImage,
 * downloadImage and checkCache first validate the Context and return without any callback if it is
 * null or belongs to a destroyed Activity. Http loads and all downloads go through
 * ProgressStreamModelLoader, which turns byte counts into percentages for the caller's callback.
 * Cache checks use a loader whose fetch always fails, so they can only succeed from cached data.
 * Pending download and cache-check targets are kept per Uri in two maps so that clear(Uri) can
 * cancel them.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@Keep
public final class GlideImageLoader implements GalleryImageLoader {

    /**
     * Fades a view in by setting its alpha to 0 and then animating it to 1.
     */
    private static final ViewPropertyAnimation.Animator ANIMATOR = new ViewPropertyAnimation.Animator() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void animate(View view) {
            view.setAlpha(0.0f);
            view.animate().alpha(1.0f);
        }
    };

    /**
     * Pending downloads keyed by their original Uri. An entry is added once downloadOnly has
     * returned and is removed on success, on failure, on clear, or by clear(Uri).
     */
    private ArrayMap<Uri, Target> mDownloadTarget = new ArrayMap<>();
    /**
     * Pending cache checks keyed by Uri. An entry is removed on either result or by clear(Uri).
     */
    private ArrayMap<Uri, Target> mCheckCacheTarget = new ArrayMap<>();

    //仅仅加载缓存的stream loader, cache miss 的时候直接抛出异常
    private final StreamModelLoader<String> cacheOnlyStreamLoader = new StreamModelLoader<String>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
            return new DataFetcher<InputStream>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    // Every fetch from the source fails, so the request can only succeed from data
                    // already in Glide's disk cache; a miss reaches checkCache as onLoadFailed.
                    throw new IOException();
                }

                @Override
                public void cleanup() {
                    //no impl
                }

                @Override
                public String getId() {
                    // The id is the model string, the same id ProgressDataFetcher gives. Data
                    // written for the same Uri string therefore shares the cache identity that
                    // this probe looks up.
                    return model;
                }

                @Override
                public void cancel() {
                    //no impl
                }
            };
        }
    };

    public GlideImageLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void loadImage(@Nullable Uri thumbUri, @NonNull final Uri uri, boolean invalidateCache,
            boolean skipMemoryCache, ViewAdapter imageView, final Callback callback) {
        // The context comes from the adapter's view, so a view attached to a destroyed Activity
        // makes the whole load return early.
        Context context = imageView.getView().getContext();
        try {
            // An invalid context returns before onStart, so the callback receives no events at
            // all.
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            GalleryLogger.e("Wrong Context");
            return;
        }
        GalleryLogger.i("Start Load Image : " + uri.toString());


        RequestManager requestManager = Glide.with(context);
        DrawableTypeRequest<String> drawableTypeRequest;
        // Only strings starting with "http" (so https as well) get progress reporting. File,
        // content and other Uris use Glide's default loaders and never call onProgress.
        if(uri.toString().startsWith("http")) {
            drawableTypeRequest = requestManager.using(new ProgressStreamModelLoader(new ProgressAdapter(callback))).load(uri.toString());
        } else {
            drawableTypeRequest = requestManager.load(uri.toString());
        }

        Drawable placeHolder = null;
        // The image currently shown becomes the placeholder, so the view is not blanked while the
        // new image loads.
        if(imageView.getCurrentDrawable() != null) {
            Drawable.ConstantState constantState = imageView.getCurrentDrawable().getConstantState();
            if(constantState != null) {
                // A fresh mutated copy from the ConstantState keeps changes Glide makes to the
                // placeholder from reaching the shared drawable state. Drawables without a
                // ConstantState are reused as they are.
                placeHolder = constantState.newDrawable().mutate();
            }else {
                placeHolder = imageView.getCurrentDrawable();
            }
        }
        // DiskCacheStrategy.ALL caches both the fetched source and the transformed result, which
        // lets later checkCache or downloadImage calls for the same Uri find data.
        DrawableRequestBuilder<String> builder = drawableTypeRequest.load(uri.toString())
                .dontAnimate()
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (invalidateCache) {
            // A timestamp signature changes the cache key on every call, so the request skips
            // cached entries and fetches again. For example, two calls a millisecond apart use two
            // different keys.
            builder.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
        }

        builder.skipMemoryCache(skipMemoryCache);

        // 如果可以使用缩略图，就使用缩略图处理
        if (thumbUri != null) {
            // The thumbnail loads through the default loaders, without progress, caches only the
            // transformed result, and is shown until the main image is ready.
            DrawableRequestBuilder<String> thumbRequest = Glide.with(context)
                    .load(thumbUri.toString())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT);

            builder.thumbnail(thumbRequest);
        }

        // onStart is called before into() starts the request, so callers see it before any
        // progress, finish or failure event.
        callback.onStart();
        // Returning false from both listener methods lets Glide continue its own handling, so the
        // ProgressImageTarget still receives the error or the drawable.
        builder.listener(new RequestListener<String, GlideDrawable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                    boolean isFirstResource) {
                // The exception may be null; it is only logged when present, but onFail is called
                // with it either way.
                if (e != null) {
                    GalleryLogger.i(model + " load error:" + e.getMessage());
                }
                callback.onFail(e);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                callback.onFinish();
                return false;
            }
        }).into(new ProgressImageTarget(imageView));
    }

    @Override
    public void downloadImage(Context context, @NonNull final Uri originalUri, final DownloadCallback callback) {
        // An invalid context returns with no callback.
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        // This always uses the progress loader whatever the Uri scheme, handing the string to
        // OkHttp as a URL. downloadOnly fetches the file into Glide's cache without decoding it.
        ProgressFileTarget progressFileTarget = Glide.with(context)
                .using(new ProgressStreamModelLoader(new DowloadProgressAdapter(callback)))
                .load(originalUri.toString())
                .downloadOnly(new ProgressFileTarget() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Reached on cancellation through Glide.clear, such as from clear(Uri).
                        // The entry is removed and the callback gets no event.
                        super.onLoadCleared(placeholder);
                        mDownloadTarget.remove(originalUri);
                    }

                    @Override
                    public void onResourceReady(File image, GlideAnimation<? super File> glideAnimation) {
                        // The entry is dropped first, then the callback receives onCacheHit,
                        // onSuccess and onFinish in that order, all with the same file.
                        mDownloadTarget.remove(originalUri);
                        callback.onCacheHit(image);
                        callback.onSuccess(image);
                        callback.onFinish();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure only onFail is called; onFinish is not.
                        callback.onFail(e);
                        mDownloadTarget.remove(originalUri);
                    }
                });

        // Recorded so that clear(originalUri) can cancel the download. Downloading the same Uri
        // again replaces the entry, so only the latest download stays reachable this way.
        mDownloadTarget.put(originalUri, progressFileTarget);

    }

    @Override
    public void checkCache(Context context, @NonNull final Uri uri, final CheckCallback checkCallback) {
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        // The cache-only loader makes any fetch from the source fail, so a file arrives only if
        // data for this Uri string is already in Glide's disk cache.
        ProgressFileTarget progressFileTarget = Glide.with(context)
                .using(cacheOnlyStreamLoader)
                .load(uri.toString())
                .downloadOnly(new ProgressFileTarget() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A miss, or any other failure, reports false, and onCacheHit is not
                        // called.
                        super.onLoadFailed(e, errorDrawable);
                        mCheckCacheTarget.remove(uri);
                        checkCallback.onChecked(false);
                    }

                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        mCheckCacheTarget.remove(uri);
                        // A hit reports true before handing over the cached file.
                        checkCallback.onChecked(true);
                        checkCallback.onCacheHit(resource);
                    }
                });

        // Recorded so that clear(uri) can cancel the check; a second check of the same Uri
        // replaces the first entry.
        mCheckCacheTarget.put(uri, progressFileTarget);

    }

    @Override
    public void clear(View view) {
        // Cancels whatever Glide request is bound to the view, such as one started by loadImage;
        // the Uri maps are left untouched.
        Glide.clear(view);
    }

    @Override
    public void clear(Uri uri) {
        // Pending download and cache-check targets for the Uri are each cancelled independently.
        Target downloadTarget = mDownloadTarget.get(uri);
        if (downloadTarget != null) {
            // Removing the entry before Glide.clear means the onLoadCleared override finds nothing
            // left to remove.
            mDownloadTarget.remove(uri);
            Glide.clear(downloadTarget);
        }
        Target checkCacheTarget = mCheckCacheTarget.get(uri);
        if (checkCacheTarget != null) {
            mCheckCacheTarget.remove(uri);
            Glide.clear(checkCacheTarget);
        }
    }

    /**
     * 检查 Context 是否有效来判断是否可以加载
     *
     * @param context 上下文
     * @return true 为有效
     * @throws IllegalArgumentException 无效抛出
     */
    private boolean checkContext(Context context) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if (Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof Activity) {
                assertNotDestroyed((Activity) context);
            } else if (context instanceof ContextWrapper) {
                // The recursive call's result is ignored; only the exception it may throw matters.
                checkContext(((ContextWrapper) context).getBaseContext());
            }
        }
        return true;
    }

    /**
     * 检查指定 Activity  是否被销毁
     *
     * @param activity 被检查的 Activity
     * @throws IllegalArgumentException 如果 Activity 已经销毁抛出
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity) throws IllegalArgumentException {
        // isDestroyed exists only from API 17, so on older devices a destroyed Activity passes
        // this check.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }

    /**
     * 下载进度 Adapter
     */
    private static class DowloadProgressAdapter implements ProgressStreamModelLoader.ProgressListener {

        /**
         * Receives the download percentages for downloadImage.
         */
        private final DownloadCallback mCallback;

        DowloadProgressAdapter(DownloadCallback callback) {
            mCallback = callback;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            // Percent of bytes read, for example 512 of 2048 gives 25; nothing is reported when
            // the length is zero or unknown (-1).
            if (contentLength > 0) {
                // 100 * bytesRead is computed in long before the division, and the result is
                // truncated. For example, 1023 of 2048 gives 102300 / 2048 = 49.
                mCallback.onProgress((int) (100 * bytesRead / contentLength));
            }
        }

    }


    /**
     * Forwards byte progress of loadImage's main http request to the gallery Callback as a
     * percentage.
     */
    private static class ProgressAdapter implements ProgressStreamModelLoader.ProgressListener {

        private final Callback mCallback;

        ProgressAdapter(Callback callback) {
            mCallback = callback;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            // Same percent calculation as the download adapter, likewise skipped for zero or
            // unknown length.
            if (contentLength > 0) {
                // Runs on the main thread, because the scheduler posts every update through a
                // main-looper Handler.
                mCallback.onProgress((int) (100 * bytesRead / contentLength));
            }
        }
    }

}
