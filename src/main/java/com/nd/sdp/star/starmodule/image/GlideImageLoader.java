/*
 * Wraps a Glide RequestManager in a fluent loader: the caller starts from a with factory, may set
 * a listener, and then calls a load method. Most image and background loads follow the same path.
 * The URL is rewritten by ImagePreProcessUtils for a target width, stored in the disk cache with
 * DiskCacheStrategy.ALL, reported to the LoadListener when one is set, scaled by a
 * DensityScaleTransformation, and delivered to a SimpleTarget that updates the view. Shorter
 * overloads fill in the view's current width and a density scale taken from an @3x marker in the
 * URL. When no manager could be created, each instance load method does nothing.
 */
package com.nd.sdp.star.starmodule.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载类，对 Glide 的封装实现
 */
public class GlideImageLoader {

    /**
     * These factors are the ratios for Android's hdpi, xhdpi, xxhdpi and xxxhdpi densities; within
     * this class only the 2x and 3x values are used.
     */
    public static final float DENSITY_SCALE_HIGH = 1.5f;
    public static final float DENSITY_SCALE_XHIGH = 2f;
    public static final float DENSITY_SCALE_XXHIGH = 3f;
    public static final float DENSITY_SCALE_XXXHIGH = 4f;

    /**
     * Null when Glide.with failed; every load method checks it and then returns without doing
     * anything.
     */
    private RequestManager manager;
    /**
     * Shared by all later loads on this instance; null means no RequestListener is attached.
     */
    private LoadListener mListener;

    /**
     * Any exception from Glide.with, such as one for a destroyed activity, is printed, and an
     * inert loader is returned so the caller can still chain calls without a null check.
     */
    public static GlideImageLoader with(Context context) {
        try {
            return new GlideImageLoader(Glide.with(context));
        }catch (Exception ex){
            ex.printStackTrace();
            return new GlideImageLoader(null);
        }
    }

    public static GlideImageLoader with(Activity activity) {
        return with((Context)activity);
    }

    public static GlideImageLoader with(FragmentActivity activity) {
        return with((Context)activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static GlideImageLoader with(android.app.Fragment fragment) {
        // A detached fragment gives a null activity; any exception Glide.with raises for it is
        // caught the same way.
        return with( fragment.getActivity());
    }

    public static GlideImageLoader with(android.support.v4.app.Fragment fragment) {
        return with(fragment.getActivity());
    }

    private GlideImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    /**
     * Returns this for chaining; the listener stays in place for every following load until it is
     * replaced.
     */
    public GlideImageLoader listener(LoadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * A view that has not been laid out yet reports width 0, and that 0 is passed to the URL
     * preprocessor as is.
     */
    public void loadImage(String uri, ImageView view) {
        loadImage(uri, view != null ? view.getWidth() : 0, view, getDensityScaleIos(uri));
    }

    /**
     * The explicit width is only a fallback: a positive measured width wins, so width 200 with a
     * laid-out 320 px view asks for 320.
     */
    public void loadImage(String uri, int width, ImageView view) {
        loadImage(uri,
                view != null && view.getWidth() > 0 ? view.getWidth() : width,
                view,
                getDensityScaleIos(uri));
    }

    //以密度方式加载图
    public void loadImage(String uri, final ImageView view, float densityScale) {
        loadImage(uri, view != null ? view.getWidth() : 0, view, densityScale);
    }

    //以密度方式加载图
    public void loadImage(String uri, int width, final ImageView view, float densityScale) {
        // A SimpleTarget holding the view is used instead of into(view), so Glide does not size
        // the request from the view and does not cancel earlier loads on the same view.
        if (manager != null) {
            manager.load(ImagePreProcessUtils.preProcessingImageUrl(uri, width))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener(mListener) : null)
                    .transform(DensityScaleTransformation.get(densityScale))
                    .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setImageDrawable(resource);
                    // A custom target does not start animated drawables, so it is started here to
                    // let animations play.
                    if (!resource.isRunning()) {
                        resource.start();
                    }
                }
            });
        }
    }

    /**
     * Resource loads skip both the URL preprocessing and the density transformation.
     */
    public void loadImage(@DrawableRes int resource, final ImageView view) {
        if (manager != null) {
            manager.load(resource)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener(mListener) : null)
                    .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setImageDrawable(resource);
                }
            });
        }
    }

    /**
     * Unlike the other loaders, this one calls no listener and binds with into(view), so Glide
     * sizes and tracks the request through the view; view must not be null, because its context
     * builds the RoundTransformation.
     */
    public void loadRoundImage(String uri, ImageView view, int pxRadius) {
        loadRoundImage(uri, view != null ? view.getWidth() : 0, view, pxRadius);
    }

    public void loadRoundImage(String uri, int width, ImageView view, int pxRadius) {
        if (manager != null) {
            manager.load(ImagePreProcessUtils.preProcessingImageUrl(uri, width))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new RoundTransformation(view.getContext(), pxRadius))
                    .into(view);
        }
    }

    public void loadCircleImage(String uri, final ImageView view) {
        loadCircleImage(uri, view != null ? view.getWidth() : 0, view, getDensityScaleIos(uri));
    }

    public void loadCircleImage(String uri, int width, final ImageView view) {
        loadCircleImage(uri,
                view != null && view.getWidth() > 0 ? view.getWidth() : width,
                view,
                getDensityScaleIos(uri));
    }

    public void loadCircleImage(String uri, final ImageView view, float densityScale) {
        loadCircleImage(uri, view != null ? view.getWidth() : 0, view, densityScale);
    }

    public void loadCircleImage(String uri, int width, final ImageView view, float densityScale) {
        if (manager != null) {
            // Decodes to a Bitmap so that a chain of bitmap transformations can run before the
            // result is drawn as a circle.
            BitmapRequestBuilder<String, Bitmap> builder = manager.load(ImagePreProcessUtils.preProcessingImageUrl(uri, width)).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener(mListener) : null);

            //构建 transfrom 链
            List<Transformation> transformationList = new ArrayList<>();
            //添加 density transfrom
            DensityScaleTransformation densityScaleTransformation =  DensityScaleTransformation.get(densityScale);
            // Either transformation may be missing; a null one is skipped, and if the list is
            // empty no transform is applied.
            if (densityScaleTransformation != null) {
                Transformation<Bitmap> baseTransformation = densityScaleTransformation.getBitmapTransformation();
                if (baseTransformation != null) {
                    transformationList.add(baseTransformation);
                }
            }
            //添加方形 transform
            Transformation<Bitmap> squareTransformation = SquareTransformation.get();
            if (squareTransformation != null) {
                transformationList.add(squareTransformation);
            }

            if (transformationList.size() > 0) {
                // Glide applies the array in order, so density scaling runs before the
                // SquareTransformation step.
                Transformation[] transformationArray = new Transformation[transformationList.size()];
                builder.transform(transformationList.toArray(transformationArray));
            }

            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                    // setCircular clips the drawable to a circle whose radius is half the bitmap's
                    // smaller side.
                    circularBitmapDrawable.setCircular(true);
                    view.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public void loadBackground(String uri, View view) {
        loadBackground(uri, view != null ? view.getWidth() : 0, view, getDensityScaleIos(uri));
    }

    @SuppressWarnings("deprecation")
    public void loadBackground(String uri, int width, View view) {
        loadBackground(uri,
                view != null && view.getWidth() > 0 ? view.getWidth() : width,
                view,
                getDensityScaleIos(uri));
    }

    @SuppressWarnings("deprecation")
    public void loadBackground(String uri, View view, float densityScale) {
        loadBackground(uri, view != null ? view.getWidth() : 0, view, densityScale);
    }

    @SuppressWarnings("deprecation")
    public void loadBackground(String uri, int width, final View view, float densityScale) {
        if (manager != null) {
            manager.load(ImagePreProcessUtils.preProcessingImageUrl(uri, width))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener(mListener) : null)
                    .transform(DensityScaleTransformation.get(densityScale))
                    .into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // setBackgroundDrawable is used instead of setBackground, which needs API 16;
                    // that is why deprecation warnings are suppressed.
                    view.setBackgroundDrawable(resource);
                    if (!resource.isRunning()) {
                        resource.start();
                    }
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public void load9PatchBackground(String uri, View view) {
        load9PatchBackground(uri, view, getDensityScaleIos(uri));
    }

    @SuppressWarnings("deprecation")
    public void load9PatchBackground(String uri, final View view, final float densityScale) {
        if (manager != null) {
            // The URL goes to Glide unchanged: no width preprocessing and no transformation are
            // applied here.
            manager.load(uri).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener(mListener) : null)
                    .into(new SimpleTarget<Bitmap>() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Resources res = view.getResources();
                    // The device density divided by the density the asset was made for; for
                    // example, a 2x asset on a screen of density 3.0 gives 1.5, which is passed to
                    // NinePatchBitmapFactory.
                    float scale = res.getDisplayMetrics().density / densityScale;
                    Drawable drawable = NinePatchBitmapFactory.createNinePatchDrawable(res, resource, scale);
                    view.setBackgroundDrawable(drawable);
                }
            });
        }
    }

    private static float getDensityScaleIos(String uri) {
        //如果uri中带@3x，则密度缩放为3，否则为2
        float densityScale;
        // The @3x or @3X marker is recognised anywhere in the string; every other URL, including
        // null, is treated as 2x.
        if (uri != null && (uri.contains("@3x") || uri.contains("@3X"))) {
            densityScale = DENSITY_SCALE_XXHIGH;
        } else {
            densityScale = DENSITY_SCALE_XHIGH;
        }

        return densityScale;
    }

    public void preloadFile(String fileUrl) {
        // Fills the disk cache with the original source bytes at low priority; nothing is
        // displayed and no listener is called.
        if (manager != null && fileUrl != null) {
            manager.load(fileUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(Priority.LOW)
                    .preload();
        }
    }

    /**
     * Downloads the original file into Glide's cache and passes the File on success or the
     * exception on failure; the listener may be null. With no manager, neither callback ever runs.
     */
    public void loadFile(String fileUrl, final LoadFileListener listener) {
        if (manager != null) {
            manager.load(fileUrl)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            if (listener != null) {
                                listener.onSuccess(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (listener != null) {
                                listener.onFail(e);
                            }
                        }
                    });
        }
    }

    public static File loadFileSync(String fileUrl) throws ExecutionException, InterruptedException {
        // Blocks until the download ends, so it must run off the main thread. It uses the
        // application context from AppContextUtils rather than this class's manager, so no
        // activity lifecycle is involved.
        FutureTarget<File> future = Glide.with(AppContextUtils.getContext())
                .load(fileUrl)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        return future.get();
    }

    public interface LoadListener {
        void onSuccess();

        void onFail(Exception e);
    }

    /**
     * Adapts Glide's RequestListener to LoadListener; returning false from both callbacks lets
     * Glide still deliver the result or the error to the target.
     */
    private static class MRequestListener<T, R> implements RequestListener<T, R> {
        private LoadListener loadListener;

        private MRequestListener(LoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            loadListener.onFail(e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            loadListener.onSuccess();
            return false;
        }
    }

    public interface LoadFileListener {
        void onSuccess(File file);

        void onFail(Exception e);
    }

    /**
     * Base class for callers that only need success; failures are ignored.
     */
    public abstract static class SimpleLoadFileListener implements LoadFileListener {
        @Override
        public abstract void onSuccess(File file);

        @Override
        public void onFail(Exception e) {

        }
    }
}
