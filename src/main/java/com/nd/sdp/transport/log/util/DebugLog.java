package com.nd.sdp.transport.log.util;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

/**
 * Debug lines of the transport, written to the transport's log.
 */
public final class DebugLog {
	private static final String TAG = "Trantor";

	private DebugLog() {
	}

	public static void out(String content) {
		TransportLogUtils.TestE(TAG, content);
	}

	public static void out(String tag, String content) {
		TransportLogUtils.TestE(tag, content);
	}

	public static void logWarningWithTag(String tag, String content) {
		TransportLogUtils.UploadLogW(tag, content);
	}
}
