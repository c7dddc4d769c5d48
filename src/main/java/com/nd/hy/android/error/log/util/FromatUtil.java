/*
 * Takes the text after a URL's last dot: "a/clip.mp4" gives "mp4", no dot returns the whole URL,
 * empty gives "".
 */
package com.nd.hy.android.error.log.util;

import android.text.TextUtils;

public class FromatUtil {

	/**
	 * 获取资源格式
	 */
	public static String getFormat(String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				return url.substring(url.lastIndexOf(".") + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
