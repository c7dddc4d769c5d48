/*
 * Evicts a user's avatar from the image loader's memory and disk caches, once for each requested
 * size. Each cache key is the URL built by the content service avatar manager, so it matches the
 * key used when the avatar was loaded.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AvatarCacheUtils {
	/**
	 * 从内存和磁盘缓存中移除指定尺寸的头像
	 * 
	 * @param uid
	 * @param sizeArray
	 */
	public static void removeAvatarFromCache(long uid,
			CsManager.CS_FILE_SIZE... sizeArray) {
		// An empty size array removes nothing.
		for (CsManager.CS_FILE_SIZE fileSize : sizeArray) {
			String url = getAvatarUrl(uid, fileSize);
			ImageLoader.getInstance().removeFromMemCache(url);
			ImageLoader.getInstance().removeFromDiscCache(ContentServiceAvatarManager.getDisplayOptions(true, R.drawable.contentservice_ic_circle_default),
					url);
		}
	}

	private static String getAvatarUrl(long uid, CsManager.CS_FILE_SIZE csFileSize) {
		return ContentServiceAvatarManager.getDisplayUri(uid, csFileSize);
	}

}
