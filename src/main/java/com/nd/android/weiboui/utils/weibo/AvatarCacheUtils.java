package com.nd.android.weiboui.utils.weibo;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class AvatarCacheUtils {
	/**
	 * 从内存和磁盘缓存中移除指定尺寸的头像
	 * 
	 * @param uid
	 * @param sizeArray
	 */
	public static void removeAvatarFromCache(long uid,
			CsManager.CS_FILE_SIZE... sizeArray) {
		// Calling with no sizes does nothing. Each size has its own URL, so each one is evicted
		// separately.
		for (CsManager.CS_FILE_SIZE fileSize : sizeArray) {
			String url = getAvatarUrl(uid, fileSize);
			MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			// The disk copy kept under the same URL goes too.
			DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
		}
	}

	private static String getAvatarUrl(long uid, CsManager.CS_FILE_SIZE csFileSize) {
		return ContentServiceAvatarManager.getDisplayUri(uid, csFileSize);
	}

}
