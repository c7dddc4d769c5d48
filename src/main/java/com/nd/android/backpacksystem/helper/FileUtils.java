/*
 * Reads the total size of an HTTP response from its Content-Range header, for use when the plain
 * content length is unknown.
 */
package com.nd.android.backpacksystem.helper;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.net.HttpURLConnection;

public class FileUtils {
	public static long getContentLength(HttpURLConnection httpURLConnection) {
		long totalSize = 0;
		String contentRangeHeader = httpURLConnection
				.getHeaderField("Content-Range");
		if (!TextUtils.isEmpty(contentRangeHeader)) {
			// A header such as "bytes 0-99/1000" splits at the slash, giving 1000. A non-numeric
			// total such as "*" is logged and leaves the result at 0, as does a missing header.
			String[] segments = contentRangeHeader.split("/");
			try {
				totalSize = Long.parseLong(segments[1]);
			} catch (NumberFormatException e) {
				Logger.d("debug",
                        String.format("The HttpResponse contains an invalid instance-length: %s", contentRangeHeader));
			}
		}
		return totalSize;
	}
}
