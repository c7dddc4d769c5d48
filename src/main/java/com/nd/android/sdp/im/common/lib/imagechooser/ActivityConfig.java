/*
 * Carries the launch settings for the multi-image picker. ActivityConfigBuilder collects a request
 * code, a theme style, preselected image paths, a selection count and size limits, and build()
 * checks each min/max pair before producing an ActivityConfig. toBundle() turns these settings
 * into the extras that LocalAlbumMultiSelect passes on. The request code stays out of the bundle
 * and is used only when the activity is started for a result.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class ActivityConfig {

	/**
	 * LocalAlbumMultiSelect reads this field directly and passes it to startActivityForResult; it
	 * is never written into the bundle.
	 */
	int requestCode;
	int style;
	ArrayList<String> images;
	int limitCount;
	int limitMaxWidth;
	int limitMaxHeight;
	int limitMinWidth;
	int limitMinHeight;
	int limitFileSize;
	
	ActivityConfig(int pRequestCode, int pStyle, ArrayList<String> pImages, int pLimitCount, int pLimitMaxWidth, int pLimitMaxHeight
			, int pLimitMinWidth, int pLimitMinHeight, int pLimitFileSize) {
		requestCode = pRequestCode;
		style = pStyle;
		images = pImages;
		limitCount = pLimitCount;
		limitMaxWidth = pLimitMaxWidth;
		limitMaxHeight = pLimitMaxHeight;
		limitMinWidth = pLimitMinWidth;
		limitMinHeight = pLimitMinHeight;
		limitFileSize = pLimitFileSize;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * The theme and all four dimension limits are always written, so an unset limit arrives as 0.
	 * The image list and the count are written only when present, so a null list or the builder's
	 * default count of -1 leaves those keys out. The file size limit goes under a literal key that
	 * has no matching constant in LocalAlbumMultiSelect.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt(LocalAlbumMultiSelect.KEY_THEME, style);
		if (images != null) {
			bundle.putStringArrayList(LocalAlbumMultiSelect.KEY_IMAGE_PATH, images);
		}
		if (limitCount > 0) {
			bundle.putInt(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT, limitCount);
		}
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MAX_HEIGHT, limitMaxHeight);
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MAX_WIDTH, limitMaxWidth);
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MIN_HEIGHT, limitMinHeight);
		bundle.putInt(LocalAlbumMultiSelect.KEY_LIMIT_MIN_WIDTH, limitMinWidth);
		bundle.putInt("limit_file_size", limitFileSize );
		return bundle;
	}
	
	public static class ActivityConfigBuilder {
		
		  private int mRequestCode;
		  private int mStyle = R.style.ImageChooseDefaultStyle;
		  private ArrayList<String> mImages = null;
		  /**
		   * -1 marks that no count was set; toBundle drops any value that is not positive.
		   */
		  private int mLimitCount =-1;
		  private int mLimitMaxWidth = 0;// 默认不限制,值为0
		  private int mLimitMaxHeight = 0;// 默认不限制,值为0
		  private int mLimitMinWidth = 0;// 默认不限制,值为0
		  private int mLimitMinHeight = 0;// 默认不限制,值为0
		  private int mLimitFileSize = 0;//默认不限制,值为0
		  
		  public ActivityConfigBuilder() {
			  if (Boolean.FALSE) {
				  System.out.println(Hack.class);
			  }
		  }
		  
		  public ActivityConfigBuilder setRequestCode(int pRequestCode) {
			  mRequestCode = pRequestCode;
			  return this;
		  }
		  
		  public ActivityConfigBuilder setStyle(int pStyle) {
			  mStyle = pStyle;
			  return this;
		  }
		  
		  public ActivityConfigBuilder setImages(ArrayList<String> pImages) {
			  mImages = pImages;
			  return this;
		  }
		  
		  public ActivityConfigBuilder setLimitCount(int pLimitCount) {
			  mLimitCount = pLimitCount;
			  return this;
		  }
		  
		  public ActivityConfigBuilder setLimitMaxWidth(int pLimitWidth) {
			  mLimitMaxWidth = pLimitWidth;
			  return this;
		  }
		  
		  public ActivityConfigBuilder setLimitMaxHeight(int pLimitHeight) {
			  mLimitMaxHeight = pLimitHeight;
			  return this;
		  }
		  
		  public ActivityConfigBuilder setLimitMinWidth(int pLimitMinWidth) {
			  mLimitMinWidth = pLimitMinWidth;
			  return this;
		  }
		  
		  public ActivityConfigBuilder setLimitMinHeight(int pLimitMinHeight) {
			  mLimitMinHeight = pLimitMinHeight;
			  return this;
		  }
		  public ActivityConfigBuilder setLimitFileSize(int pLimitFileSize){
		    mLimitFileSize = pLimitFileSize;
		    return this;
		  }
		  
		  
		  
		  /**
		   * A minimum above its maximum is rejected only when the maximum is non-zero, because 0
		   * means unbounded. For example, min height 800 with max height 600 throws, while min 800
		   * with max 0 passes. No other values are checked, and the same image list instance is
		   * stored rather than a copy.
		   */
		  public ActivityConfig build() {
			  if (mLimitMinHeight > mLimitMaxHeight) {
				  if (mLimitMaxHeight != 0) {
					  throw new IllegalArgumentException("LimitMinHeight>LimitMaxHeight");
				  }
			  }
			  
			  if (mLimitMinWidth > mLimitMaxWidth) {
				  if (mLimitMaxWidth != 0) {
					  throw new IllegalArgumentException("LimitMinWidth>LimitMaxWidth");
				  }
			  }
			  
			  return new ActivityConfig(mRequestCode, mStyle, mImages, mLimitCount, mLimitMaxWidth, 
					  mLimitMaxHeight, mLimitMinWidth, mLimitMinHeight, mLimitFileSize);
		  }
	}
	
	
}
