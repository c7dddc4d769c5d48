package com.nd.module_popup.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageUtils {
    /**
     * 表示图片来源为无效
     */
    public static final int IMAGE_SRCTYPE_ERROR = -1;
    /**
     * 表示图片来源为DentryId
     */
    public static final int IMAGE_SRCTYPE_DENTRYID = 0;
    /**
     * 表示图片来源为普通的Http 网络URL
     */
    public static final int IMAGE_SRCTYPE_NORMALURL = 1;
    /**
     * 图片来源为本地路径
     */
    public static final int IMAGE_SRCTYPE_PATH = 2;
    /**
     * 图片来源为DentryId，但不是抽象资源
     */
    public static final int IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD = 3;
    /**
     * 表示图片来源为Drawble
     */
    public static final int IMAGE_SRCTYPE_DRAWABLE = 4;

    /**
     * Holds no state; every method is static.
     */
    public ImageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取图片的真实url
     *
     * @param imageSrc 图片的来源。
     * @param size     转码图片长宽值
     * @return 图片的真实地址。
     */
    public static String getImageNormalUrl(String imageSrc, CsManager.CS_FILE_SIZE size) {
        // A null or empty source gives an empty string, which showImageInner treats as nothing to
        // load.
        if (TextUtils.isEmpty(imageSrc))
            return "";
        // realSize stays null when no size is given; it is only used as an argument to the range
        // URL calls below.
        String realSize = null;

        if (size != null) {
            realSize = size.toString();
        }
        int srcType = getImageSrcType(imageSrc);
        String realUrl = "";
        switch (srcType) {
            // There is no break here: after the prefix is stripped, control falls through, so a
            // prefixed id and a bare id share the URL building in the next case.
            case IMAGE_SRCTYPE_DENTRYID:
                //是否包含"dentry://"字段
                if (imageSrc.indexOf("dentry://") >= 0) {
                    imageSrc = imageSrc.replace("dentry://", "");
                }
            case IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD:
                //当需要压缩比例时，获取压缩的真实地址，否则获取源文件地址
                if (size != null && size.getSize() > 0) {
                    realUrl = CsManager.getDownCsUrlByRange(imageSrc, null, null,
                            realSize, null, null, "webp");
                } else {
                    realUrl = ContentService.instance.getDownloadFileUrl(imageSrc);
                }
                break;
            case IMAGE_SRCTYPE_NORMALURL:
                realUrl = imageSrc;
                break;
            case IMAGE_SRCTYPE_PATH:
                //是否包含"path://" 字段
                if (imageSrc.indexOf("path://") >= 0) {
                    imageSrc = imageSrc.replace("path://", "");
                    realUrl = CsManager.getDownCsUrlByRange(null, imageSrc, null, realSize, null, null, "webp");
                }
                break;
            case IMAGE_SRCTYPE_DRAWABLE:
                if (imageSrc.indexOf("drawable://") >= 0)
                    realUrl = imageSrc;
                break;
            // ERROR and any unknown type keep the empty realUrl.
            case IMAGE_SRCTYPE_ERROR:
            default:
                break;
        }

        return realUrl;
    }

    /**
     * 获取图片来源的类型
     *
     * @param imageSrc 图像地址
     * @return 图像的{@link #IMAGE_SRCTYPE_ERROR}.<br>
     * {@link #IMAGE_SRCTYPE_DENTRYID} <br>
     * {@link #IMAGE_SRCTYPE_PATH} <br>
     * {@link #IMAGE_SRCTYPE_DRAWABLE} <br>
     * {@link #IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD} <br>
     * {@link #IMAGE_SRCTYPE_NORMALURL} <br>
     */
    public static int getImageSrcType(String imageSrc) {
        //没有内容
        if (TextUtils.isEmpty(imageSrc)) {
            return IMAGE_SRCTYPE_ERROR;
        }
        //抽象资源
        else if (imageSrc.startsWith("dentry://")) {
            return IMAGE_SRCTYPE_DENTRYID;
        }//自定义url
        else if (imageSrc.startsWith("path://")) {
            return IMAGE_SRCTYPE_PATH;
        }//抽象资源drawble
        else if (imageSrc.startsWith("drawable://")) {
            return IMAGE_SRCTYPE_DRAWABLE;
        } else if (!(imageSrc.startsWith("http://") || imageSrc.startsWith("https://"))) {
            return IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD;
        } else {
            return IMAGE_SRCTYPE_NORMALURL;
        }
    }

    /**
     * 解码图片
     */
    public static Bitmap decodeFile(String filePath, int w, int h, boolean isFullScreen) {
        Bitmap bp = null;
        int windowsWidth = w;
        int windowsHeight = h;
        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // The first pass reads only the bounds into outWidth and outHeight; the pixels are
            // decoded in the second pass below, using the computed inSampleSize.
            decodeOptions.inJustDecodeBounds = true;
            int inSampleSize;
            // Full-screen mode divides the image's shorter side by the matching window dimension
            // and rounds. For example, 4000x3000 in a 1080x1920 window gives round(3000/1920) = 2,
            // and 3000x4000 gives round(3000/1080) = 3.
            if (isFullScreen) {
                BitmapFactory.decodeFile(filePath, decodeOptions);
                int imWidth = decodeOptions.outWidth;
                int imHeight = decodeOptions.outHeight;
                if (imWidth > imHeight) {
                    inSampleSize = Math.round((float) imHeight
                            / (float) windowsHeight);
                } else {

                    inSampleSize = Math.round((float) imWidth
                            / (float) windowsWidth);
                }
                // Rounding gives 0 when the shorter side is under half the window dimension, so it
                // is raised to 1, which decodes at full resolution.
                if (inSampleSize == 0) {
                    inSampleSize = 1;
                }
            } else {
                // decode image size
                bp = BitmapFactory.decodeFile(filePath, decodeOptions);
                // The pixel budget is width times height with no minimum side, so only the area
                // limit applies. bp is still null after the bounds-only call, since BitmapFactory
                // returns no bitmap in that mode.
                inSampleSize = computeSampleSize(decodeOptions, -1, windowsWidth
                        * windowsHeight);
            }
            // Bounds-only mode has to be switched off before the second decode, otherwise that
            // call would again return no bitmap.
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = inSampleSize;
            bp = BitmapFactory.decodeFile(filePath, decodeOptions);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            bp = null;
        }
        return bp;
    }

    /**
     * 计算压缩比例
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        // Example: a 2000x1500 image with a 480x360 budget gives an initial size of 5, which is
        // doubled up to 8. An initial size of 11 is above 8 and is rounded up to the next multiple
        // of 8, giving 16.
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;

    }

    /**
     * 计算压缩比例
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        // -1 means no limit for either argument. lowerBound is the smallest factor that brings the
        // area within maxNumOfPixels, for example ceil(sqrt(2000*1500/172800)) = 5. upperBound
        // keeps both sides at least minSideLength, or is 128 when there is no side limit.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off the result is 1. When only the side limit is off, the area bound is
        // used; otherwise the side bound is used.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 从本地路径中生成Drawable。
     */
    protected static Drawable createLocalBitmapDrawable(Context context, String imagePath,
                                                        int imgWidth, int imgHeight, boolean isFullScreen) {
        // The bitmap is wrapped with the context's resources so the drawable takes their density.
        // decodeFile catches its own failures, so this catch covers only the wrapping and then
        // requests a System.gc().
        Drawable drawable = null;
        Bitmap bitmap;
        try {
            bitmap = ImageUtils.decodeFile(imagePath, imgWidth, imgHeight, isFullScreen);
            // bitmap can be null if decodeFile failed; then no drawable is created and null is
            // returned.
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
        return drawable;
    }

    /**
     * 应用背景
     *
     * @param view     视图。
     * @param drawable 图形、图像。
     */
    @SuppressWarnings("deprecation")
    private static void applyBackground(View view, Drawable drawable) {
        // A null drawable leaves the view as it was, so a background set earlier stays. An
        // ImageView gets the drawable as its image content; any other view gets it as its
        // background.
        if (drawable != null) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else if (null != view) {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 寻找缓存。
     *
     * @param context 上下文环境。
     * @param url     地址。
     * @return 找到的文件。
     */
    private static File findCache(Context context, String url) {
        // Looks the URL up in Monet's disk cache and returns the first match, but only if that
        // file still exists. A null context, an empty URL or no hit gives null, and showImage then
        // downloads the file instead.
        List<File> files;
        File file = null;
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        files = Monet.get(context).disk().findFiles(url);
        if (files != null && !files.isEmpty()) {
            file = files.get(0);
            if (file != null && file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * 显示一张图片
     *
     * @param view     视图。
     * @param imageSrc 图片地址。
     */
    public static void showImage(View view, String imageSrc) {
        // Here the view has the static type View, so this overload takes the background-thread
        // path below even when an ImageView is passed.
        showImage(view, imageSrc, CsManager.CS_FILE_SIZE.SIZE_480);
    }

    /**
     * 显示一张图片
     *
     * @param view     视图。
     * @param imageSrc 图片地址。
     * @param pxSize   限制大小。
     */
    @SuppressWarnings("deprecation")
    public static void showImage(final View view, String imageSrc, CsManager.CS_FILE_SIZE pxSize) {
        // Nothing on the view is changed when the view, its context or the source is missing.
        if (view == null || view.getContext() == null || TextUtils.isEmpty(imageSrc)) {
            return;
        }
        final String url = ImageUtils.getImageNormalUrl(imageSrc, pxSize);
        final Context context = view.getContext();
        // The loading drawable is set as background on the calling thread, before the background
        // work is queued.
        view.setBackgroundResource(R.drawable.common_popup_image_loading);
        Observable.create(new Observable.OnSubscribe<Pair<Boolean, File>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Pair<Boolean, File>> subscriber) {
                File imgFile;
                try {
                    File file = findCache(context, url);
                    if (file != null) {
                        imgFile = file;
                    } else {
                        imgFile = Monet.with(context)
                                .load(url)
                                .cacheSource()
                                .downloadOnly();
                    }
                    if (!Utils.isGifFile(imgFile.getAbsolutePath())) {
                        Pair<Boolean, File> result = new Pair<>(false, imgFile);
                        subscriber.onNext(result);
                    } else {
                        Pair<Boolean, File> result = new Pair<>(true, imgFile);
                        subscriber.onNext(result);
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<Boolean, File>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Runs on the main thread because of observeOn, and shows the failure drawable as
                // the background.
                view.setBackgroundResource(R.drawable.common_popup_image_load_failure);
            }


            @Override
            public void onNext(Pair<Boolean, File> result) {
                if (result != null) {
                    // Decoding happens here on the main thread. GIF files become a GifDrawable
                    // read straight from the file; other files are decoded with the view's
                    // measured width times height as the pixel budget.
                    boolean isGif = result.first;
                    File imgFile = result.second;
                    if (isGif) {
                        try {
                            GifDrawable gifDrawable = new GifDrawableBuilder().from(imgFile).build();
                            ImageUtils.applyBackground(view, gifDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.setBackgroundResource(R.drawable.common_popup_image_load_failure);
                        }
                    } else {
                        try {
                            Drawable bmpDrawable = createLocalBitmapDrawable(context,
                                    imgFile.getAbsolutePath(), view.getMeasuredWidth(), view
                                    .getMeasuredHeight(), false);
                            // When decoding yields null, the failure drawable is set, and the
                            // applyBackground call that follows does nothing, so the failure image
                            // remains.
                            if (bmpDrawable == null) {
                                view.setBackgroundResource(R.drawable.common_popup_image_load_failure);
                            }
                            ImageUtils.applyBackground(view, bmpDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.setBackgroundResource(R.drawable.common_popup_image_load_failure);
                        }
                    }
                }
            }
        });
    }


    /**
     * 显示一张图片
     *
     * @param imageUrl 图片地址
     */
    public static void showImage(ImageView imgView, String imageUrl) {
        // With an ImageView and a size, overload resolution picks the ImageView version rather
        // than the View one, so this call goes through the Monet request instead of the
        // background-thread loader.
        showImage(imgView, imageUrl, CsManager.CS_FILE_SIZE.SIZE_480);
    }

    /**
     * 图片加载监听器
     */
    public interface LoadImageListener {
        /**
         * showImageInner relays onException, onFinish and onProgress from Monet's LoadListener,
         * each only when a listener was supplied. onStart is called directly, just before the
         * request is started.
         */
        void onException(LoadException e);

        void onFinish(LoadResult loadResult);

        void onProgress(long current, long total);

        void onStart();
    }

    /**
     * 显示一张图片
     *
     * @param imageSrc ImageSrc
     * @param listener 监听器
     */
    public static void showImage(ImageView imgView, String imageSrc, LoadImageListener listener) {
        showImage(imgView, imageSrc, CsManager.CS_FILE_SIZE.SIZE_480, listener);
    }

    /**
     * 显示一张图片
     * <p/>
     *
     * @param imgView   图片控件。
     * @param imageSrc  地址。
     * @param csFileSize 限制大小。
     */
    public static void showImage(ImageView imgView, String imageSrc, CsManager.CS_FILE_SIZE csFileSize) {
        // A null listener is allowed; each callback is then skipped.
        showImage(imgView, imageSrc, csFileSize, null);
    }

    public static void showImage(ImageView imgView, String imageSrc, CsManager.CS_FILE_SIZE csFileSize, LoadImageListener listener) {
        // An empty source returns before anything is done, so no placeholder is shown and the
        // listener is never called.
        if (TextUtils.isEmpty(imageSrc)) {
            return;
        }

        String imageUrl = ImageUtils.getImageNormalUrl(imageSrc, csFileSize);
        showImageInner(imgView, imageUrl, listener);
    }

    private static void showImageInner(ImageView imgView, String imageUrl, final LoadImageListener listener) {
        // The view, its context and the resolved URL must all be present; otherwise the call
        // returns without effect and the listener receives no callback, not even onStart.
        if (imgView == null || imgView.getContext() == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Monet shows the loading drawable while the request runs and the failure drawable if it
        // fails.
        RequestBuilder builder = Monet.with(imgView.getContext())
                .load(imageUrl)
                .placeHolder(R.drawable.common_popup_image_loading)
                .error(R.drawable.common_popup_image_load_failure)
                .listener(new LoadListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onFinish(LoadResult loadResult) {
                        if (listener != null) {
                            listener.onFinish(loadResult);
                        }
                    }

                    @Override
                    public void onException(LoadException e) {
                        if (listener != null) {
                            listener.onException(e);
                        }
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        if (listener != null) {
                            listener.onProgress(current, total);
                        }
                    }
                });
        // onStart is called on the calling thread before into() submits the request.
        if (listener != null)
            listener.onStart();

        builder.into(imgView);
    }
}
