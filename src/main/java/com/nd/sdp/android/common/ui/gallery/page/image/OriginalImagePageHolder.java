/*
 * Shows one gallery page: a zoomable subsampling image view loaded through the shared image
 * loader, a progress indicator, an error label and a "show original" button that fetches the
 * full-size image on demand. bindData releases the previous item's request, starts loading the
 * thumbnail and display URIs, and, once any enter or exit position animation has reached its
 * target, checks the cache for the original and wires the button. The view's tag holds the bound
 * item's original URI, and setFileToView compares against it so a late result for an earlier item
 * is dropped. Gestures are forwarded to an outside listener with the bound item and adapter
 * position, and recycle releases the decoded image.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.ImageSource;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.SubsamplingScaleImageView;
import com.nd.sdp.common.ui.gallery.widget.progress.IProgressView;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewManager;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewProvider;

import java.io.File;

/**
 * 图片页
 */

public class OriginalImagePageHolder<T extends OriginalImage>
        extends ExtendablePageHolder<T>
{
    /**
     * Parent passed in at creation; onSelect reconnects pager scrolling to it when it is a
     * ViewPager.
     */
    private final ViewGroup mContainer;
    /**
     * Item currently bound, null until the first bindData; its originalUri is used to clear the
     * old request on rebind, and it is what gesture callbacks receive.
     */
    private T mGalleryImage;
    protected final GalleryImageLoader mGalleryImageLoader;
    protected final TextView mTvShowOriginal;
    protected final SubsamplingImageAdapterView mSubsamplingImageContainer;
    protected final TextView mTvError;
    protected final IProgressView mProgressBar;

    /**
     * itemView must be a FrameLayout, because the progress view is added to it and getContainer
     * casts it; container is cast to ViewPager here.
     */
    public OriginalImagePageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView);
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(itemView.getContext()).getGalleryImageLoader();
        mTvShowOriginal = (TextView)itemView.findViewById(R.id.tv_show_original);
        mSubsamplingImageContainer = (SubsamplingImageAdapterView) itemView.findViewById(R.id.sample_image_container);
        // Hooks the gesture controller to the pager so horizontal drags on the image can also move
        // between pages.
        mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) container);
        mContainer = container;
        mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) mContainer);

        mTvError = (TextView)itemView.findViewById(R.id.tvError);

        DecorUtils.marginForNavBar(mTvShowOriginal);

        mSubsamplingImageContainer.setOrientation(-1);

        //设置手势地方生效
        mSubsamplingImageContainer.getController().getSettings()
                .setPanEnabled(true)
                .setExitEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setFillViewport(true)
                .setGravity(Gravity.CENTER);
        // Needed so the onLongPress forwarding in setOnGestureListener can fire.
        mSubsamplingImageContainer.getController().setLongPressEnabled(true);
        mSubsamplingImageContainer.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                super.onImageLoaded();

                // Runs once the subsampling view has decoded its source; sHeight and sWidth are
                // the source's pixel size, stored as floats so the ratios below are not integer
                // divisions.
                float imageHeight = mSubsamplingImageContainer.sHeight();
                float imageWidth = mSubsamplingImageContainer.sWidth();

                float scaleH = mSubsamplingImageContainer.getHeight() / imageHeight;
                float scaleW = mSubsamplingImageContainer.getWidth() / imageWidth;

                // Worked example: view 1080x1920 and image 540x800 give scaleH 2.4 and scaleW 2.0,
                // so a double tap zooms to 2.4 and fills the view; an image larger than the view
                // in both directions gives ratios below 1 and keeps the default double-tap zoom.
                float maxZoom = Math.max(scaleH, scaleW);
                if (maxZoom > 1) {
                    //图片原始比例大于屏幕缩放比例,需要重新设置缩放比例
                    //设置双击放大的比例
                    mSubsamplingImageContainer.getController().getSettings().setDoubleTapZoom(maxZoom);
                }
            }
        });

        ProgressViewProvider progressViewProvider = ProgressViewManager.getInstance(itemView.getContext()).getProgressViewProvider();
        mProgressBar = progressViewProvider.get(itemView.getContext());
        ((FrameLayout)itemView).addView((View)mProgressBar, progressViewProvider.getLayoutParams());
    }

    @Override
    public void bindData(final T galleryImage) {
        // Cancels the previous item's original-image request before this holder is reused for
        // another item.
        if (mGalleryImage != null) {
            mGalleryImageLoader.clear(mGalleryImage.originalUri);
        }

        // The button starts hidden with its default label; checkCache later shows it only when the
        // original is not cached.
        mTvShowOriginal.setText(R.string.common_ui_gallery_show_original);
        mTvShowOriginal.setVisibility(View.GONE);

        mGalleryImage = galleryImage;
        //默认隐藏左下角进度
        mProgressBar.setVisibility(View.GONE);
        //绑定大图下载
        mSubsamplingImageContainer.setTag(R.id.common_ui_gallery_image_download_url, galleryImage.originalUri);
        // The callback below drives the progress view and error label; the same callback also sets
        // the zoom limits when the result is a plain drawable.
        mGalleryImageLoader.loadImage(galleryImage.thumbUri, galleryImage.uri, galleryImage.invalidateCache,
                galleryImage.skipMemoryCache, mSubsamplingImageContainer, new GalleryImageLoader.Callback() {
                    @Override
                    public void onStart() {
                        Log.d("OriginalImagePageHolder", "onStart");
                        // Restores the label in case an earlier download left a percentage on it.
                        mTvShowOriginal.setText(R.string.common_ui_gallery_show_original);
                        //显示左下角进度条
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The loader's progress value is passed through unchanged.
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onFinish() {

                        //隐藏左下角进度
                        mProgressBar.setVisibility(View.GONE);
                        mTvError.setVisibility(View.GONE);
                        // When the subsampling view has no decoded image, the result was set as a
                        // plain drawable, so zoom limits come from its intrinsic size; with no
                        // drawable at all the method returns early and onImageLoadFinish is not
                        // called.
                        if (!mSubsamplingImageContainer.isImageLoaded()) {
                            Drawable drawable = mSubsamplingImageContainer.getDrawable();
                            if (null == drawable) {
                                return;
                            }
                            int imageHeight = drawable.getIntrinsicHeight();
                            int imageWidth = drawable.getIntrinsicWidth();

                            // Float casts keep the fractions, for example a 1080x1920 view and a
                            // 270x480 drawable give 4.0 and 4.0, so max zoom and double-tap zoom
                            // both become 4.
                            float scaleH = (float) mSubsamplingImageContainer.getHeight() / (float) imageHeight;
                            float scaleW = (float) mSubsamplingImageContainer.getWidth() / (float) imageWidth;

                            float maxZoom = Math.max(scaleH, scaleW);
                            //设置最大缩放比
                            //如果最大比例小于原始比例,那么原始比例不生效
                            mSubsamplingImageContainer.getController().getSettings().setMaxZoom(maxZoom);
                            //设置双击放大的比例
                            mSubsamplingImageContainer.getController().getSettings().setDoubleTapZoom(maxZoom);
                        }
                        // Subclass hook, reached after a successful load.
                        onImageLoadFinish();
                    }

                    @Override
                    public void onFail(Exception error) {
                        // Shows the error label, hides the progress view, then lets subclasses
                        // react.
                        mTvError.setVisibility(View.VISIBLE);

                        //隐藏左下角进度
                        mProgressBar.setVisibility(View.GONE);
                        onImageLoadFailed(error);
                    }
                });

        // Position animator of the enter and exit transition for this page.
        ViewPositionAnimator positionAnimator = mSubsamplingImageContainer.getPositionAnimator();

        //进入或者退出动画过程中
        if (positionAnimator.getPosition() != positionAnimator.getToPosition() && positionAnimator.isAnimating()) {
            positionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
                @Override
                public void onPositionUpdate(float position, boolean isLeaving) {
                    // Leaving updates are ignored; the listener removes itself after the first
                    // match, so the binding runs once per animation.
                    if (position == positionAnimator.getToPosition() && !isLeaving) {

                        ensureBindAfterAnimator(galleryImage);
                        // Just ensuring we have only one listener
                        positionAnimator.removePositionUpdateListener(this);
                    }
                }
            });
        } else {
            ensureBindAfterAnimator(galleryImage);
        }

    }

    /**
     * Checks the cache first, so the button's visibility is decided before its click handler is
     * set.
     */
    private void ensureBindAfterAnimator(OriginalImage galleryImage) {
        checkCache(galleryImage);
        setDownloadOriginListener(galleryImage);
    }

    /**
     * Empty by default; subclasses override it to act after the image is shown.
     */
    protected void onImageLoadFinish() {

    }

    /**
     * Empty by default; subclasses override it to handle a failed load.
     */
    protected void onImageLoadFailed(Exception error) {

    }

    /**
     * 回收
     */
    @Override
    public void recycle() {
        // Releases the subsampling view's tiles, cancels the loader's request for this view and
        // drops the drawable, so a reused page holds no decoded bitmap.
        mSubsamplingImageContainer.recycle();
        mGalleryImageLoader.clear(mSubsamplingImageContainer);
        // 确保解码的图片释放
        mSubsamplingImageContainer.setImageDrawable(null);
    }

    @Override
    public FrameLayout getContainer() {
        // Same view as itemView, cast on the same FrameLayout assumption as the constructor.
        return (FrameLayout) itemView;
    }

    @Override
    public void setOnGestureListener(@Nullable final OnGestureListener onGestureListener) {
        // Replaces any earlier gesture listener; only confirmed single tap, long press and double
        // tap are forwarded, and down, up and single-tap-up are ignored.
        mSubsamplingImageContainer.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onDown(@NonNull MotionEvent event) {

            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
                // Returns false when no listener is set; the item may still be null if bindData
                // has not run.
                return null != onGestureListener && onGestureListener
                        .onSingleTapConfirmed(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
            }

            @Override
            public void onLongPress(@NonNull MotionEvent event) {
                if (null != onGestureListener) {
                    onGestureListener.onLongPress(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent event) {
                return null != onGestureListener && onGestureListener
                        .onDoubleTap(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
            }
        });
    }

    @Override
    public void onSelect() {
        super.onSelect();
        // Called when this page becomes the current one; reattaches the controller so dragging
        // past the image edges moves the pager again.
        if (mContainer instanceof ViewPager) {
            mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) mContainer);
        }
    }

    /**
     * Each bind installs a new click handler that captures its own item, so a click always
     * downloads the original for the item bound at that time.
     */
    protected void setDownloadOriginListener(final OriginalImage galleryImage) {
        mTvShowOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mGalleryImageLoader.downloadImage(v.getContext(), galleryImage.originalUri,
                        new GalleryImageLoader.DownloadCallback() {
                            @Override
                            @SuppressLint("SetTextI18n")
                            public void onProgress(int progress) {
                                // Shows download progress on the button itself, for example 45
                                // becomes "45%".
                                mTvShowOriginal.setText(progress + "%");
                            }

                            @Override
                            public void onCacheHit(File image) {
                                // Already cached: swap in the file straight away.
                                setFileToView(galleryImage.originalUri, image);
                            }

                            @Override
                            public void onCacheMiss(File image) {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSuccess(File image) {
                                setFileToView(galleryImage.originalUri, image);
                            }

                            @Override
                            public void onFail(Exception error) {
                                // On failure or cancel the label goes back to the default, so the
                                // user can tap again.
                                mTvShowOriginal.setText(R.string.common_ui_gallery_show_original);
                            }

                            @Override
                            public void onCancel() {
                                mTvShowOriginal.setText(R.string.common_ui_gallery_show_original);
                            }
                        });
            }
        });
    }

    protected void checkCache(OriginalImage galleryImage) {
        // The button is visible only when the original is not cached; on a cache hit the cached
        // file replaces the current image.
        mGalleryImageLoader.checkCache(itemView.getContext(), galleryImage.originalUri, new GalleryImageLoader
                .CheckCallback() {
            @Override
            public void onChecked(boolean isExist) {
                mTvShowOriginal.setVisibility(isExist ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onCacheHit(File image) {
                setFileToView(galleryImage.originalUri, image);
            }
        });
    }

    private void setFileToView(Uri originalUri, File image) {
        // The tag set in bindData holds the current item's original URI; if the holder was rebound
        // before this callback arrived the URIs differ and the file is ignored, and originalUri
        // must not be null.
        if (originalUri.equals(mSubsamplingImageContainer.getTag(R.id.common_ui_gallery_image_download_url))) {
            // Shows the full-size file through the subsampling view and hides the now-unneeded
            // button.
            mSubsamplingImageContainer.setImage(ImageSource.uri(Uri.fromFile(image)));
            mTvShowOriginal.setVisibility(View.GONE);
        }
    }

    @Override
    public View getTrackView() {
        // The image view is the view returned for tracking, the same view that carries the
        // position animator.
        return mSubsamplingImageContainer;
    }
}
