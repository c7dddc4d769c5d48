/*
 * Shows a single reader page, loading its image with Glide and switching between the loading,
 * image and retry views. setImageUri() normalises the main and thumbnail locations, resets the
 * retry flag and loads into one shared target. When both sides of the bitmap fit under the GL
 * maximum texture size, the target shows it directly; otherwise it downloads the file to the disk
 * cache and shows it by path. A failed load is retried once automatically; after that the retry
 * view appears, and clicking it loads again. Taps go to the notification service for the app id,
 * and the image view forwards tap positions to a parent that listens for them.
 */
package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.large.image.view.ImageSource;
import com.nd.sdp.android.ele.large.image.view.LargeImageView;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.image.EGLUtils;

import java.io.File;

/**
 * 支持大图的页面View
 */
public class LargePageView extends FrameLayout {

    private static final String TAG = LargePageView.class.getSimpleName();

    protected LargeImageView mImageView;
    protected View mLoadingView;
    protected View mRetryView;

    protected String mAppId;

    protected String mUri;
    protected String mThumbnailUri;

    /**
     * Tracks whether the automatic retry has been used; it is reset only by setImageUri().
     */
    protected boolean retry;

    protected int mPosition;

    /**
     * The same target is reused for every load of this view, so in Glide a new load into it
     * replaces the previous request.
     */
    protected SimpleTarget<Bitmap> mSimpleTarget;

    public LargePageView(Context context) {
        super(context);
        createView(context);
    }

    private void createView(Context context) {
        removeAllViews();
        // Inflates with this view as root and attached, so the page layout becomes this frame's
        // only child.
        View contentView = LayoutInflater.from(context).inflate(R.layout.hy_rd_image_page_view, this, true);

        mImageView = (LargeImageView) contentView.findViewById(R.id.pv_image);
        mImageView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Fits the image only after a layout that gives the view a non-zero width.
                if (right - left != 0) {
                    mImageView.fitScale();
                }
            }
        });

        mLoadingView = contentView.findViewById(R.id.ll_loading);
        mRetryView = contentView.findViewById(R.id.tv_reload);
        mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // 如果分辨率小于最大纹理尺寸，则直接显示Bitmap
                if (resource.getWidth() < EGLUtils.getMaxTextureSize() && resource.getHeight() < EGLUtils.getMaxTextureSize()) {
                    // With a thumbnail, the thumbnail arrives while the full request is still
                    // running, so the loading view stays up until the full image replaces it.
                    Request request = getRequest();
                    if (!request.isRunning()) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImage(ImageSource.bitmap(resource));

                } // 否则下载到硬盘缓存，按文件路径显示图片
                else {
                    // Loads the main location again as a file, because a bitmap this large is
                    // shown from a path rather than decoded in memory here.
                    Glide.with(getContext()).load(mUri).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            // getRequest() here is the download target's own request, not the
                            // bitmap request's.
                            if (!getRequest().isRunning()) {
                                mLoadingView.setVisibility(GONE);
                            }
                            mImageView.setVisibility(VISIBLE);
                            mImageView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                        }
                    });
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);

                mImageView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mRetryView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);

                // The first failure sets the flag and reloads; any later failure, including after
                // a retry click, shows the retry view.
                if (retry) {
                    mImageView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    mRetryView.setVisibility(View.VISIBLE);
                } else {
                    retry = true;
                    loadImage();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);

                mImageView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.GONE);
            }
        };

        // 设置最大缩放系数为5
        mImageView.setMaxScale(5f);
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage();
            }
        });

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for a service first, since none may exist for this app id.
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(null);
                }
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(null);
                }
            }
        });
    }

    public void setImageUri(int position, String uri, String thumbnailUri){
        mPosition = position;
        mUri = uri.startsWith("https://") || uri.startsWith("http://") || uri.startsWith("file://") ? uri : "file://" + uri;
        mThumbnailUri = thumbnailUri == null || thumbnailUri.startsWith("https://") || thumbnailUri.startsWith("http://") || thumbnailUri.startsWith("file://") ? thumbnailUri : "file://" + thumbnailUri;
        retry = false;

        loadImage();
    }

    private void loadImage() {
        BitmapRequestBuilder<String, Bitmap> thumbnailRequest = null;
        // A null or empty thumbnail location loads the main image alone, with no placeholder
        // thumbnail.
        if (!TextUtils.isEmpty(mThumbnailUri)) {
            thumbnailRequest = Glide.with(getContext()).load(mThumbnailUri).asBitmap();
        }
        if (thumbnailRequest != null) {
            Glide.with(getContext()).load(mUri).asBitmap().thumbnail(thumbnailRequest).into(mSimpleTarget);
        } else {
            Glide.with(getContext()).load(mUri).asBitmap().into(mSimpleTarget);
        }
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The parent is known only once the view is attached, so the tap listener is connected
        // here, for example to the pager for edge-tap paging.
        if (getParent() instanceof LargeImageView.OnViewTapListener) {
            mImageView.setOnViewTapListener((LargeImageView.OnViewTapListener) getParent());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the parent listener and cancels any running load, so a detached page neither
        // forwards taps nor receives images.
        mImageView.setOnViewTapListener(null);
        Glide.clear(mSimpleTarget);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reloads with the current locations so the image is fitted again for the new
        // configuration.
        loadImage();
    }
}
