/*
 * Forwards transport log lines to TransportLogUtils' upload methods. Error lines go out at error
 * level, with the fixed tag "Trantor" unless a tag is given, and warnings need an explicit tag.
 */
package com.nd.sdp.transport.log;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

public class TransportLog {

	public static void logError(String content) {
		TransportLogUtils.UploadLogE("Trantor", content);
	}

	public static void logErrorWithTag(String tag, String content) {
		TransportLogUtils.UploadLogE(tag, content);
	}

	public static void logWarningWithTag(String tag, String content) {
		TransportLogUtils.UploadLogW(tag, content);
	}
}
