/*
 * Describes one microblog image both as a Jackson-mapped bean and as a row in the ORMLite table
 * weibo_image, keyed by the image id. Id, width, height, size and extension are table columns,
 * while the original, middle and thumbnail URLs exist only in JSON. Each URL getter returns the
 * stored URL when it is non-empty. Otherwise it derives one from mId through WbCsUtils, so an
 * image known only by its id still yields usable addresses at fixed sizes.
 */
package com.nd.android.weiboui.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@DatabaseTable(tableName=MicroblogImage.TABLE_NAME)
public class MicroblogImage extends MicroblogBaseType implements Serializable{
	public static final String TABLE_NAME = "weibo_image";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	private static final long serialVersionUID = 1L;


	/**
	 * Serialized under "ifd" and defaults to false; it is not a database column.
	 */
	@JsonProperty("ifd")
    private boolean mIsFullData = false;

    public MicroblogImage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JsonIgnore
    public boolean isFullData() {
        return mIsFullData;
    }

    
    public void setIsFullData(boolean isFullData) {
        this.mIsFullData = isFullData;
    }
    
    /**
     * 图片ID
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "id", id = true)
    private String mId;
    
	/**
     * 原图地址
     */
    @JsonProperty(value = "ori")
    private String mImageOriginal;
    
    /**
     * 中图地址
     */
    @JsonProperty(value = "mid")
    private String mImageMiddle;
    /**
     * 缩图地址
     */
    @JsonProperty(value = "tb")
    private String mImageThumb;
	/**
     * 扩展名
     */
    @JsonProperty("ext")
    @DatabaseField(columnName = "imageExt")
    private String mImageExt;
    
    /**
     * 图片宽度
     */
    @JsonProperty("wt")
    @DatabaseField(columnName = "imageWidth")
    private int mImageWidth;

    /**
     * 图片高度
     */
    @JsonProperty("ht")
    @DatabaseField(columnName = "imageHeight")
    private int mImageHeight;
    
    /**
     *图片大小
     */
    @JsonProperty("sz")
    @DatabaseField(columnName = "imageSize")
    private long mImageSize;
    
    /**
     * The id is the table's primary key and the source for every derived URL below.
     */
    public String getId() {
        return mId;
    }
    public void setId(String id) {
        this.mId = id;
    }

	
    /**
     *获取图片宽度
     */
    @JsonIgnore
    public int getImageWidth() {
        return mImageWidth;
    }

    /**
     *设置图片宽度
     */
    public void setImageWidth(int image_width) {
        this.mImageWidth = image_width;
    }
    
    /**
     *获取图片高度
     */
    @JsonIgnore
    public int getImageHeight() {
        return mImageHeight;
    }
    /**
     *设置图片高度
     */
    public void setImageHeight(int image_height) {
        this.mImageHeight = image_height;
    }
    
    /**
     * @return 原图地址
     */
    @JsonIgnore
    public String getImageOriginal() {
		// Applies only when no original URL is stored. An extension of ".gif" (dot included, any
		// case) gives the unsized download URL, and anything else, including null, gives the
		// SIZE_960 URL. Example: mId "x" with ext ".png" gives the 960 URL for "x".
		return TextUtils.isEmpty(mImageOriginal) ? ((getImageExt() != null && getImageExt().equalsIgnoreCase(
				".gif")) ? WbCsUtils
				.getDownloadUrl(mId) : WbCsUtils.getDownloadUrlBySize(mId,
				WbCsUtils.ImageSize.SIZE_960)) : mImageOriginal;
	}
    
  //将原图地址给解析出来
   	@JsonIgnore
   	public void setImageOriginal(String url) {
   		mImageOriginal = url;
   	}

   	/**
	 * @return 中图地址
	 */
    @JsonIgnore
	public String getImageMiddle() {
		// Uses the SIZE_480 URL for mId when mImageMiddle is null or empty.
		return TextUtils.isEmpty(mImageMiddle) ? WbCsUtils
				.getDownloadUrlBySize(mId, WbCsUtils.ImageSize.SIZE_480)
				: mImageMiddle;
	}

	public void setImageMiddle(String imageMiddle) {
		mImageMiddle = imageMiddle;
	}
	public void setImageThumb(String imageThumb) {
		mImageThumb = imageThumb;
	}
   	/**
     * @return 缩略图地址
     */
	@JsonIgnore
	public String getImageThumb() {
		// Defaults isWebpExt to true.
		return getImageThumb(true);
	}

    @JsonIgnore
	public String getImageThumb(boolean isWebpExt) {
        // Only the derived SIZE_160 URL goes through appendExtInfo; a stored mImageThumb is
        // returned as is, whatever isWebpExt says.
        return TextUtils.isEmpty(mImageThumb) ? WeiboViewUtils.appendExtInfo(
                WbCsUtils.getDownloadUrlBySize(mId, WbCsUtils.ImageSize.SIZE_160), isWebpExt) : mImageThumb;
	}
   
    /**
     *@return 图片大小
     */
    @JsonIgnore
    public long getImageSize() {
        return mImageSize;
    }
    
    /**
     *设置图片大小
     */
    public void setImageSize(long image_size) {
        this.mImageSize = image_size;
    }
    
    /**
     *@return 扩展名
     */
    @JsonIgnore
    public String getImageExt() {
        return mImageExt;
    }
   
    /**
     * 设置扩展名
     */
    public void setImageExt(String image_ext) {
        this.mImageExt = image_ext;
    }
}
