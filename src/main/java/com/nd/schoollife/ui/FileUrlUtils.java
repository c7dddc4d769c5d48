/*
 * Turns a content-service file id into an image address: both methods ask CsManager for a sized
 * download URL, the small one at SIZE_160 and the other at the size from AccountHelper, then pass
 * it through toImageUrl.
 */
package com.nd.schoollife.ui;

import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import com.nd.schoollife.AccountHelper;

/**
 * File的util
 *
 */
public class FileUrlUtils {

	/**
	 * 获得小尺寸的图片地址
	 */
	public static String getSmallFileUrl(String fid) {
    	return toImageUrl(CsManager.getDownCsUrlByRangeDen(fid, CsManager.CS_FILE_SIZE.SIZE_160,null));
	}

	/**
	 * 获得文件地址
	 */
	public static String getFileUrl(String fid) {
		return toImageUrl(CsManager.getDownCsUrlByRangeDen(fid, AccountHelper.getImageSize(),null));
	}

	/**
	 * Appends the image extension through ImageUrlFactory; if the factory throws
	 * IllegalArgumentException, a warning is logged and an empty string is returned, never null.
	 */
	private static String toImageUrl(String pUrl){
        String url  = "";
        try {
            url = ImageUrlFactory.appendUpon(pUrl).ext().url();
        } catch (IllegalArgumentException ex) {
            Logger.w("FileCom", ex.getMessage());
        }
        return url;
    }
	
}
