/*
 * Turns a universal-image-loader ImageAware into a Glide Target so Glide can load into it. adapt
 * hands ImageView-backed sources to Glide's own GlideDrawableImageViewTarget and wraps anything
 * else in ImageLoaderTarget, which forwards placeholder, error, result and cleared drawables to
 * the ImageAware. adapt builds a new target on every call, so ImageLoaderTarget also stores its
 * Glide Request in a tag on the wrapped view, where a later target for the same view can find the
 * earlier request.
 */
package com.nostra13.universalimageloader.adapt;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.velsavan.android.monet.core.target.TargetAdapter;

public class IMLGlideAdapter implements TargetAdapter<ImageAware, Target>{

    public IMLGlideAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Class<ImageAware> getSourceClass() {
        return ImageAware.class;
    }

    @Override
    public Class<Target> getResultClass() {
        return Target.class;
    }

    /**
     * A null wrapped view, or one that is not an ImageView, falls through to ImageLoaderTarget.
     */
    @Override
    public Target adapt(ImageAware source) {
        View view = source.getWrappedView();
        if (view != null && view instanceof ImageView){
            return new GlideDrawableImageViewTarget((ImageView)view);
        }
        return new ImageLoaderTarget(source);
    }

    /**
     * Target for sources that are not ImageViews. Its lifecycle callbacks are empty, and its only
     * effect is pushing each drawable Glide delivers into the ImageAware.
     */
    private static class ImageLoaderTarget implements Target<Drawable>{

        private final ImageAware mImageAware;

        /**
         * Holds the request set through this instance; it is null on a freshly adapted target
         * until setRequest runs.
         */
        private Request request;

        ImageLoaderTarget(ImageAware imageAware) {
            mImageAware = imageAware;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            mImageAware.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            mImageAware.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
            mImageAware.setImageDrawable(resource);
            if (resource instanceof GlideDrawable){
                //Start GlideDrawble, make sure it starts as Glide loaded.
                ((GlideDrawable) resource).start();
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            mImageAware.setImageDrawable(placeholder);
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Reports SIZE_ORIGINAL for both sides at once, so Glide never waits for a layout and
            // loads the image at its own dimensions rather than the view's.
            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
            View view = mImageAware.getWrappedView();
            if (view != null) {
                // Stored under a dedicated resource id so the view's plain tag is left untouched;
                // with a null wrapped view the request lives in the field only.
                view.setTag(R.id.sdp_imageloader_tag_request, request);
            }
        }

        @Override
        public Request getRequest() {
            // A new target made by adapt has no request yet, so it reads back the one an earlier
            // target left on the same view; with no view, null is returned.
            if (request == null){
                View view = mImageAware.getWrappedView();
                if (view != null)
                    return (Request) view.getTag(R.id.sdp_imageloader_tag_request);
            }
            return request;
        }
    }
}
