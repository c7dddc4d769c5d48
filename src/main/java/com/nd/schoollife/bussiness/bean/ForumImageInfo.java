/*
 * Describes one forum image by id, pixel size, extension and an optional local path. It is
 * Serializable so lists of it can be stored in a serialized database column. Remote URLs are built
 * from the id through FileUrlUtils. parseAdditionToImage fills an instance from an image's JSON
 * addition string.
 */
package com.nd.schoollife.bussiness.bean;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.schoollife.ui.FileUrlUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumImageInfo implements Serializable {
    /**
     * Stored rows are read back with this serialVersionUID, so changing it or the field layout
     * incompatibly makes existing rows unreadable.
     */
    private static final long serialVersionUID = 5607117804420986093L;
    public static final String KEY_IMAGE_SIZE = "imageSize" ;
    public static final String KEY_IMAGE_EXT = "ext" ;
    public static final String KEY_IMAGE_WIDTH = "width" ;
    public static final String KEY_IMAGE_HEIGHT = "height" ;

    private String id;// 图片id
    private int width;    // 图片宽
    private int height;    // 图片高
    private String ext; //图片扩展名
    // 本地图片url
    private String localImgUrl;

    public ForumImageInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getSmallSizeUrl() {
		return FileUrlUtils.getSmallFileUrl(id);
	}

	public String getNormalSizeUrl() {
		return FileUrlUtils.getFileUrl(id);
	}

	public String getLocalImgUrl() {
		return localImgUrl;
	}

	public void setLocalImgUrl(String localImgUrl) {
		this.localImgUrl = localImgUrl;
	}

	/**
	 * An image counts as valid only when it has a non-empty id, which both URL getters depend on.
	 */
	public boolean isValid(){
		return !TextUtils.isEmpty(id);
	}

	/**
	 * For id "a1", addition {"a1":"jpg","imageSize":{"a1":{"width":640,"height":480}}} gives ext
	 * "jpg", width 640 and height 480. It returns null when either argument is empty.
	 */
	public static ForumImageInfo parseAdditionToImage(String imageUuid, String addition) {
		if(!TextUtils.isEmpty(imageUuid) && !TextUtils.isEmpty(addition)) {
			ForumImageInfo imageInfo = new ForumImageInfo();
			imageInfo.setId(imageUuid);
			String ext;
			try {
				JSONObject  obj = new JSONObject(addition);
				// optString returns "" for an absent key, so ext becomes empty rather than null.
				ext = obj.optString(imageUuid);
				imageInfo.setExt(ext);

				String sizeStr = obj.optString(KEY_IMAGE_SIZE);
				// Size data is optional; without it width and height stay 0.
				if(!TextUtils.isEmpty(sizeStr)) {
					JSONObject  imageSizeObj = new JSONObject(sizeStr);
					String pSizeStr = imageSizeObj.optString(imageUuid);
					if(!TextUtils.isEmpty(pSizeStr)) {
						JSONObject  sizeObj = new JSONObject(pSizeStr);
						imageInfo.setHeight(sizeObj.optInt(KEY_IMAGE_HEIGHT));
						imageInfo.setWidth(sizeObj.optInt(KEY_IMAGE_WIDTH));
					}
				}
			} catch (JSONException e) {
				// Malformed JSON stops the parsing at the failure, but the partly filled instance
				// is still returned with at least its id set.
				ThrowableExtension.printStackTrace(e);
			}
			return imageInfo;
		} else {
			return null;
		}
	}
}
