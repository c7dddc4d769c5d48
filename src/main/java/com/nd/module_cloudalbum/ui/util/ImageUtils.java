/*
 * Shows remote images in ImageViews and finds or downloads image files, using two loaders. Monet
 * serves showImage, showPortraitImage, showBigImage, downloadByMonet and findImageLoaderCacheFile,
 * while Universal Image Loader serves displayImage. The public show methods all funnel into one
 * private showImage, whose two flags choose whether the loading placeholder and the failure
 * drawable are set. A caller's LoadImageListener is adapted to Monet's LoadListener, and an
 * ImgLoadingListener is adapted to Universal Image Loader's loading and progress listeners.
 */
package com.nd.module_cloudalbum.ui.util;

import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

import java.io.File;
import java.util.List;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    private ImageUtils() {}

    /**
     * Passes no listener, so the request gets both the loading placeholder and the failure
     * drawable.
     */
    public static void showImage(ImageView view, String url) {

        showImage(view, url, null);
    }

    /**
     * Passes false for both flags, so no loading or failure drawable is set on the request.
     */
    public static void showPortraitImage(ImageView view, String url, final LoadImageListener listener)
    {
        showImage(view, url, listener,  false, false);
    }

    /**
     * Sets the failure drawable only, so nothing is shown in the view while the image loads.
     */
    public static void showBigImage(ImageView view, String url, final LoadImageListener listener) {
        showImage(view, url, listener, false, true);
    }

    public static void showImage(ImageView view, String url, final LoadImageListener listener) {
        showImage(view, url, listener, true, true);
    }

    /**
     * Flag mapping: showImage gives (true, true), showBigImage (false, true) and showPortraitImage
     * (false, false).
     */
    private static void showImage(ImageView view, String url, final LoadImageListener listener,
                                  boolean withIconPlaceholder, boolean withError) {

        // Returns silently without calling the listener when the view, its context or the url is
        // missing, so onStart never fires in these cases.
        if (view == null || view.getContext() == null)
            return;

        if (TextUtils.isEmpty(url))
            return;

        RequestBuilder requestBuilder = Monet.with(view.getContext()).load(url).cacheSource();

        if (withIconPlaceholder)
            requestBuilder.placeHolder(R.drawable.cloudalbum_image_loading);

        if (withError)
            requestBuilder.error(R.drawable.cloudalbum_image_failed);

        if (listener != null) {
            // Each Monet callback is forwarded unchanged to the caller, and the adapter is
            // attached only when a listener exists.
            requestBuilder.listener(new LoadListener() {
                @Override
                public void onProgress(long now, long total) {
                    if (listener != null)
                        listener.onProgress(now, total);
                }

                @Override
                public void onFinish(LoadResult result) {
                    if (listener != null)
                        listener.onFinish(result);
                }

                @Override
                public void onException(LoadException e) {
                    if (listener != null)
                        listener.onException(e);
                }
            });
        }

        // onStart is called before into(view) starts the request, so the caller receives it before
        // this request runs.
        if (listener != null)
            listener.onStart();

        requestBuilder.into(view);
    }

    public static File downloadByMonet(String url) {
        // Uses the application context, so the download is not tied to any view or activity, and
        // the File is whatever Monet's downloadOnly returns.
        File file = Monet.with(AppFactory.instance().getApplicationContext())
                .load(url).downloadOnly();
        return file;
    }

    public interface LoadImageListener
    {
        public void onProgress(long now, long total);

        public void onStart();

        public void onFinish(LoadResult result);

        public void onException(LoadException e);
    }

    /**
     * Lets displayImage callers receive Universal Image Loader's lifecycle callbacks plus two
     * progress callbacks through a single interface.
     */
    public interface ImgLoadingListener
    {

        /**
         * Is called when image loading task was just started
         *
         * @param imageUri Image URI
         * @param view     View for image. Can be <b>null</b>
         */
        public void onLoadingStarted(String imageUri, View view);

        /**
         * Is called when an error was occurred during image loading
         *
         * @param imageUri   Image URI
         * @param view       View for image. Can be <b>null</b>
         * @param failReason {@linkplain com.nostra13.universalimageloader.core.assist.FailReason The reason} why image loading was failed
         */
        public void onLoadingFailed(String imageUri, View view, FailReason failReason);

        /**
         * Is called when image is loaded successfully (and displayed in View if one is specified)
         *
         * @param imageUri      Image URI
         * @param view          View for image. Can be <b>null</b>
         * @param loadedImage   Bitmap of loaded and decoded image
         */
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        /**
         * Is called when image loading task was cancelled because View for image was reused in newer task
         *
         * @param imageUri Image URI
         * @param view     View for image. Can be <b>null</b>
         */
        public void onLoadingCancelled(String imageUri, View view);

        /**
         * Fed from the ImageLoadingProgressListener, whose int current and total are widened to
         * long.
         */
        void onProgressUpdate(String imageUri, View view, long current, long total);

        /**
         * Fed from the onLoadingProgress callback of the ImageLoadingListener passed to
         * displayImage.
         */
        void onLoadingProgress(long current, long total);
    }

    public static void displayImage(ImageView iv, String imageUri, DisplayImageOptions options, final ImgLoadingListener listener)
    {
        // Every callback checks for null before forwarding, so passing a null listener is allowed
        // and only the display itself happens.
        ImageLoader.getInstance().displayImage(imageUri, iv, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null)
                    listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null)
                    listener.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null)
                    listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null)
                    listener.onLoadingCancelled(imageUri, view);
            }

            @Override
            public void onLoadingProgress(long current, long total) {
                if (listener != null)
                    listener.onLoadingProgress(current, total);
            }

        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (listener != null)
                    listener.onProgressUpdate(imageUri, view, current, total);
            }
        });
    }

    /**
     * 在工作线程中查找Monet中的图片url
     *
     * 注意：请在工作线程中使用此方法，否则如果查找的文件在磁盘中，会因超过IO时间而报错
     * @param url 图片url
     * @return 如果没找到，可能为null
     */
    @WorkerThread
    public static File findImageLoaderCacheFile(String url)
    {
        if (TextUtils.isEmpty(url))
            return null;

        // Monet.get is used here rather than Monet.with, and the disk cache may hold several files
        // for one url; only the first is returned.
        List<File> oFiles = Monet.get(AppContextUtils.getContext()).disk().findFiles(url);
        // Null is returned for an empty url or when the cache holds no file for it, so callers
        // must handle a missing file.
        if(oFiles == null || oFiles.isEmpty())
            return null;

        return oFiles.get(0);
    }

}
