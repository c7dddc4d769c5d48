/*
 * Loads images into ImageViews and saves already-downloaded images from the disk cache to a local
 * file. displayImage3 goes through Universal Image Loader with the shared displayOptions. The
 * other display methods all funnel into displayImageInternal, which builds a Monet request and can
 * forward Monet's load events to an ImageLoadCallback. saveImage looks up the cached copy through
 * findCachedFile inside an Rx observable, copies it to the favorite's local path, asks the media
 * scanner to index it and reports the outcome with a toast.
 */
package com.nd.module_collections.ui.utils.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.RxUtils2;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 图片的显示、缓存查找与保存工具。
 */

public class ImageHelper2 {

    /**
     * Universal Image Loader options used only by displayImage3. One default circle drawable
     * stands in while loading, for an empty URL and on failure. Results are cached in memory and
     * on disk, passed through ImagePreProcessor and oriented from EXIF data.
     */
    private final static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.contentservice_ic_circle_default)
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
            .showImageOnFail(R.drawable.contentservice_ic_circle_default)
            .cacheInMemory(true).cacheOnDisc(true).preProcessor(new ImagePreProcessor())
            .considerExifParams(true).build();

    /**
     * Mirrors Monet's LoadListener events, plus onStart, which displayImageInternal fires just
     * before the request starts.
     */
    public interface ImageLoadCallback {
        void onProgress2(long size, long realSize);

        void onException2(LoadException exception);

        void onFinish2(LoadResult result);

        void onStart();
    }

    /**
     * Searches Monet's disk cache for the URL and returns the first matching file. It returns null
     * for an empty URL or when nothing is cached, and it touches disk, hence the worker-thread
     * annotation.
     */
    @WorkerThread
    public static File findCachedFile(final String url) {
        if (!TextUtils.isEmpty(url)) {
            List<File> files =
                    Monet.get(AppContextUtils.getContext()).disk().findFiles(url);
            if (files != null && !files.isEmpty()) {
                return files.get(0);
            }
        }
        return null;
    }

    /**
     * 显示图片，使用UIL
     */
    public static void displayImage3(final ImageView imageView, String url) {
        // Bypasses Monet entirely, so no callback is possible and the stub, empty and error images
        // come from displayOptions rather than the general_picture drawables.
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }

    /**
     * 显示图片，带回调
     */
    public static void displayImageWithCallback(final ImageView imageView, String url,
                                                final ImageLoadCallback callback) {
        displayImageInternal(imageView, url, callback, true);
    }


    private static void displayImageInternal(final ImageView imageView, String url,
                                             final ImageLoadCallback callback, boolean isShowStubImage) {

        // An absent view, a view without context or an empty URL makes the call a no-op, and in
        // that case none of the callback methods, onStart included, is invoked.
        if (imageView != null && imageView.getContext() != null && !TextUtils.isEmpty(url)) {

            // Asks Monet to cache the source image and shows general_picture_error if loading
            // fails.
            RequestBuilder requestBuilder = Monet.with(imageView.getContext()).load(url).cacheSource()
                    .error(R.drawable.general_picture_error);
            if (isShowStubImage)
                requestBuilder.placeHolder(R.drawable.general_picture_normal);
            if (callback != null) {
                // Forwards progress, exception and finish one-to-one to the matching
                // ImageLoadCallback methods.
                requestBuilder.listener(new LoadListener() {
                    @Override
                    public void onProgress(long size, long realSize) {
                        if (callback != null) {
                            callback.onProgress2(size, realSize);
                        }
                    }

                    @Override
                    public void onException(LoadException exception) {
                        if (callback != null) {
                            callback.onException2(exception);
                        }
                    }

                    @Override
                    public void onFinish(LoadResult result) {
                        if (callback != null) {
                            callback.onFinish2(result);
                        }
                    }
                });
            }
            // onStart is called before into(), so it precedes any progress or finish event for
            // this request.
            if (callback != null) {
                callback.onStart();
            }
            requestBuilder.into(imageView);
        }
    }

    /**
     * Copies an image that is already in the cache and never downloads one, so an uncached image
     * yields the not-downloaded-yet toast. A null favorite or an empty URL shows the save-failed
     * toast at once.
     */
    public static void saveImage(final String url, final Favorite favorite, final Context context) {

        if (favorite != null && !TextUtils.isEmpty(url)) {
            // Wraps the cache lookup in an Observable so it runs on whatever schedulers
            // RxUtils2.applySchedulers applies; an exception from the lookup is routed to onError.
            rx.Observable.create(new rx.Observable.OnSubscribe<File>() {
                @Override
                public void call(rx.Subscriber<? super File> subscriber) {
                    try {
                        subscriber.onNext(findCachedFile(url));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }

                }
            }).compose(RxUtils2.<File>applySchedulers()).subscribe(new rx.Subscriber<File>() {

                // A null or nonexistent cache file means there is nothing to save. Otherwise the
                // destination comes from LocalFileUtil for this favorite, and an IOException there
                // shows the save-failed toast and skips the copy.
                private void onFileReady(File resultFile) {
                    if (resultFile != null && resultFile.exists()) {
                        File file = null;
                        try {
                            file = LocalFileUtil.getPath(context, favorite);
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (context != null) {
                                NDToastManager.showToast(context, context.getString(
                                        R.string.collections_save_image_failed));
                            }
                            return;
                        }
                        Utils.copyfile(resultFile, file, true);
                        // A media-scan broadcast for the new file lets gallery apps pick up the
                        // saved image.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        context.sendBroadcast(intent);

                        if (context != null) {
                            NDToastManager.showToast(context, context.getString(
                                    R.string.imcommon_save_complete));
                        }
                    } else {
                        if (context != null) {
                            NDToastManager.showToast(context, context.getString(
                                    R.string.imcommon_pic_not_dowloadyet));
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed lookup is reported the same way as a cache miss.
                    if (context != null) {
                        NDToastManager.showToast(context, context.getString(
                                R.string.imcommon_pic_not_dowloadyet));
                    }
                }

                @Override
                public void onNext(File file) {
                    onFileReady(file);
                }
            });

        } else {
            if (context != null) {
                NDToastManager.showToast(context, context.getString(
                        R.string.collections_save_image_failed));
            }
        }
    }

    /**
     * 普通的显示图片。
     */
    public static void showImage(ImageView imageView, String url) {
        // Placeholder shown while loading, no callback.
        displayImageWithCallback(imageView, url, null);
    }

    /**
     * 显示图片，并有回调，不显示占位图。
     */
    public static void showImageWithCallback(final ImageView imageView, String url,
                                             final ImageLoadCallback callback) {
        // Same as displayImageWithCallback, but no placeholder is shown while loading.
        displayImageInternal(imageView, url, callback, false);
    }

    /**
     * 显示图片，不显示占位图。
     */
    public static void showImageWithoutPlaceholder(ImageView imageView, String url) {
        showImageWithCallback(imageView, url, null);
    }

}
