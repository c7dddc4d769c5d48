/*
 * Displays a GIF attachment, building on the static image view. setAttachInfo picks the URL to
 * fetch and records it as imageView's tag, shows the thumbnail with its secret cover through
 * bindMultiMedia, then calls loadGifImage. When the image finishes loading and the tag still
 * matches, the file is decoded from ImageLoader's disk cache into a GifImageView that replaces the
 * static image. If decoding fails, the static image comes back. The GIF container is a ViewStub
 * inflated once, during initView.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.widget.gif.GifImageView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewCreator.AttachDisplayOptions;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.FileNotFoundException;

import utils.StringUtils;

public class AttachGifImageView extends AttachImageView {
	protected View gifContainer;
    private GifImageView gifImageView;

	public AttachGifImageView(Context context) {
		super(context);
	}
	
	public AttachGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void initView(Context context) {
		super.initView(context);
        gifImageView = getGifContainer().findViewById(R.id.ivGif);
	}

	/**
	 * microblogInfo is dereferenced below, so it must be set before this call.
	 */
	@Override
	public void setAttachInfo(AttachInfo attachInfo, AttachDisplayOptions attachViewConfig) {
		if (attachInfo == null || attachViewConfig == null) {
			return;
		}
		this.attachInfo = attachInfo;
		this.viewConfig = attachViewConfig;
		attachInfo.setSecretVisible(false); //GIF图，直接不显示secret
		if(!StringUtils.isEmpty(microblogInfo.getImage()) && AttachInfo.isFakeImage(microblogInfo,microblogInfo.getImage())){
			attachInfo.setNeedSecretCover(true); //需要打上secret的标记
		}
		
		// For a fake image the URL comes from SecretCoverController.buildImageUrl; otherwise the
		// original image is fetched.
		String smallUrl = (AttachInfo.isFakeImage(microblogInfo,this.attachInfo.getUri())) ?
				SecretCoverController.buildImageUrl(microblogInfo, this.attachInfo, true)
				: this.attachInfo.getImageOriginal();// 下载原图
		deleteButton.setVisibility(View.GONE);
        // loadGifImage compares this tag with its URL to drop results from an earlier binding.
        imageView.setTag(smallUrl);
        imageView.setScaleType(viewConfig.scaleType);
        flagView.setVisibility(View.GONE);

		bindMultiMedia();
		loadGifImage(smallUrl);
	}

	public void loadGifImage(final String url) {
		ImageLoader.getInstance().loadImage(url, WeiboConfig.getImageOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Skips the result when the view was rebound to another URL, or its tag cleared,
				// while the load was running.
				if (imageView.getTag() == null || !imageView.getTag().equals(url)) {
					return;
				}
				imageView.setVisibility(View.GONE);
                gifImageView.setVisibility(VISIBLE);
                gifImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener decides first; when it returns false, the default
                        // onViewClicked handling runs.
                        if (actionListener.onAttachClick(gifImageView, attachInfo)) return;
                        onViewClicked();
                    }
                });
                // The GIF is decoded from the file ImageLoader cached on disk; if that fails, the
                // static image is shown again.
                String sourceFileName = ImageLoader.getInstance().getDiscCacheFileAbsPath(WeiboConfig.getImageOptions(), url);
                try {
                    gifImageView.setGifImage(sourceFileName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    gifImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    gifImageView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
			}
		});
	}
	
	/**
	 * Always uses CENTER_CROP with no mask, progress and delete on; only clickable depends on
	 * isLocal.
	 */
	public AttachDisplayOptions createDisplayOptions(boolean isLocal) {
		AttachDisplayOptions config = new AttachDisplayOptions();
		config.showMask = false;
		config.scaleType = ImageView.ScaleType.CENTER_CROP;
		config.showProgress = true;
		config.showDelete = true;
		config.clickable = isLocal;
		return config;
	}

    /**
     * Lock state is copied only when both URIs are non-null and equal, but the cover is refreshed
     * in every case where both infos exist.
     */
    public void setPictureLockData(AttachInfo attachInfo) {
        if (attachInfo == null || this.attachInfo == null) {
			return;
		}
		if (this.attachInfo.getUri() != null && attachInfo.getUri() != null) {
			if (this.attachInfo.getUri().equals(attachInfo.getUri())) {
				this.attachInfo.setNeedSecretCover(attachInfo.isNeedSecretCover());
				this.attachInfo.setMicroblogVisibility(attachInfo.getMicroblogVisibility());
			}
		}
		bindMultiMedia();
	}
	
	/**
	 * The thumbnail is shown under the cover. The controller is created on first use and then
	 * updated through setData.
	 */
	private void bindMultiMedia() {
		ImageLoader.getInstance().displayImage(attachInfo.getImageThumbUrl(), imageView, WeiboConfig.getImageOptions());
		
		visibility = attachInfo.getMicroblogVisibility();
		if (mediaHandler == null) {
			mediaHandler = new SecretCoverController(coverView, secretCheckBox, imageView, visibility, microblogInfo, attachInfo, getContext());
		} else {
			mediaHandler.setData(visibility, microblogInfo, attachInfo);
		}
		mediaHandler.refreshState();
	}
	
	/**
	 * Index 0 is width and index 1 is height, applied to both the image and the cover so they
	 * match, e.g. {300, 200} gives both 300 by 200.
	 */
	public void setLayoutParams(int[] layoutParams) {
		RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		imageLayout.height = layoutParams[1];
		imageLayout.width  = layoutParams[0];
		imageView.setLayoutParams(imageLayout);
		RelativeLayout.LayoutParams coverLayout = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
		coverLayout.height = layoutParams[1];
		coverLayout.width = layoutParams[0];
		coverView.setLayoutParams(coverLayout);
	}
	
	final protected View getGifContainer() {
		// A ViewStub can be inflated only once, so the inflated view is cached and returned on
		// later calls.
		if(gifContainer==null){
			ViewStub viewStub = (ViewStub) this.findViewById(R.id.vsGifContainer);
			gifContainer = viewStub.inflate();
		}	
		return gifContainer;
	}
}
