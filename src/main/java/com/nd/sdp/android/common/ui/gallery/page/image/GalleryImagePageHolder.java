/*
 * A pager page that shows one GalleryImage in a gesture-enabled image view, with a progress view
 * and an error text layered in the same FrameLayout. bindData passes the thumbnail and full URIs
 * to the shared image loader; the loader's callback toggles the progress and error views and then
 * calls the overridable onImageLoadFinish or onImageLoadFailed hooks. Gestures are forwarded to an
 * optional OnGestureListener together with the bound image and its adapter position, and recycle
 * cancels the load and clears the drawable before the holder is reused.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.GestureController;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.nd.sdp.common.ui.gallery.widget.progress.IProgressView;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewManager;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewProvider;
import com.nd.sdp.imapp.fix.Hack;

public class GalleryImagePageHolder<T extends GalleryImage> extends ExtendablePageHolder<T> {

    protected final GestureImageAdapterView mGestureImageView;
    protected final ViewGroup mContainer;
    protected final TextView mTvError;

    protected final GalleryImageLoader mGalleryImageLoader;
    protected final IProgressView mProgressBar;

    /**
     * Set by bindData; until the first bind, gesture callbacks pass null.
     */
    protected T mGalleryImage;

    public GalleryImagePageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView);
        // The loader comes from a shared manager, so every page uses the same loading
        // implementation.
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(itemView.getContext()).getGalleryImageLoader();
        mGestureImageView = (GestureImageAdapterView) itemView.findViewById(R.id.gesture_image_view);
        mTvError = (TextView) itemView.findViewById(R.id.tvError);

        mContainer = container;
        // Casts the container, so this holder only works inside a ViewPager; the cast fails for
        // any other parent. It lets panning the image work together with swiping between pages.
        mGestureImageView.getController().enableScrollInViewPager((ViewPager) mContainer);
        mGestureImageView.getController().setLongPressEnabled(true);
        mGestureImageView.getController().getSettings()
                .setPanEnabled(true)
                .setExitEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setFillViewport(true)
                .setGravity(Gravity.CENTER);
        ProgressViewProvider progressViewProvider = ProgressViewManager.getInstance(
                itemView.getContext()).getProgressViewProvider();
        // The progress view comes from a pluggable provider and is added on top of the image,
        // which requires the item view to be a FrameLayout; it stays hidden until loading starts.
        mProgressBar = progressViewProvider.get(itemView.getContext());
        ((FrameLayout) itemView).addView((View) mProgressBar, progressViewProvider.getLayoutParams());
        mProgressBar.setVisibility(View.GONE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindData(T galleryImage) {
        mGalleryImage = galleryImage;
        GalleryLogger.i("Bind Data : " + galleryImage.uri);

        // The thumbnail and full URIs and both cache flags are all passed to the loader, which
        // reports its progress through the callback below.
        mGalleryImageLoader.loadImage(
                galleryImage.thumbUri,
                galleryImage.uri,
                galleryImage.invalidateCache,
                galleryImage.skipMemoryCache, mGestureImageView, new GalleryImageLoader.Callback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int progress) {
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        // Also hides any error text left from an earlier failed load, since a
                        // recycled holder can keep that state.
                        mProgressBar.setVisibility(View.GONE);
                        mTvError.setVisibility(View.GONE);
                        onImageLoadFinish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        mTvError.setText(R.string.common_ui_gallery_load_error);
                        mTvError.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        onImageLoadFailed(e);
                    }
                });
    }

    /**
     * Empty hooks that subclasses can override to react after the view state has been updated for
     * success or failure.
     */
    protected void onImageLoadFinish() {

    }
    protected void onImageLoadFailed(Exception e) {}

    @Override
    public View getTrackView() {
        return mGestureImageView;
    }

    @Override
    public void setOnGestureListener(@Nullable final OnGestureListener onGestureListener) {
        mGestureImageView.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDown(@NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent motionEvent) {
                // With no listener, the tap is reported as unhandled; otherwise the listener's
                // result is returned, with the view, the bound image and the current adapter
                // position.
                return onGestureListener != null && onGestureListener.onSingleTapConfirmed(mGestureImageView, mGalleryImage, getAdapterPosition());
            }

            @Override
            public void onLongPress(@NonNull MotionEvent motionEvent) {
                if (onGestureListener != null) {
                    onGestureListener.onLongPress(mGestureImageView, mGalleryImage, getAdapterPosition());
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent motionEvent) {
                return onGestureListener != null && onGestureListener.onDoubleTap(mGestureImageView, mGalleryImage, getAdapterPosition());
            }
        });
    }

    /**
     * The cast is guarded here, unlike in the constructor, so selecting a page outside a ViewPager
     * is skipped instead of failing.
     */
    @Override
    public void onSelect() {
        super.onSelect();
        // Rebind scrolling to the view pager when this page is selected.
        if (mContainer instanceof ViewPager) {
            mGestureImageView.getController().enableScrollInViewPager((ViewPager) mContainer);
        }
    }

    @Override
    public void recycle() {
        // Cancels any load still in progress for this view before the drawable is cleared, so a
        // late result cannot fill a reused page.
        mGalleryImageLoader.clear(mGestureImageView);
        mGestureImageView.setImageDrawable(null);
    }

    @Override
    public FrameLayout getContainer() {
        // Relies on the item layout's root being a FrameLayout, the same cast the constructor
        // makes when adding the progress view.
        return (FrameLayout) itemView;
    }
}
