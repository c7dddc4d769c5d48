package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

/**
 * The transport's log: every line goes to the Android log under its tag.
 */
public final class TransportLogUtils {
	private static final String TAG = "IMTransport";

	private TransportLogUtils() {
	}

	public static void E(String content) {
		Log.e(TAG, String.valueOf(content));
	}

	public static void I(String content) {
		Log.i(TAG, String.valueOf(content));
	}

	public static void TestE(String tag, String content) {
		Log.d(tag, String.valueOf(content));
	}

	public static void UploadLogE(String tag, String content) {
		Log.e(tag, String.valueOf(content));
	}

	public static void UploadLogW(String tag, String content) {
		Log.w(tag, String.valueOf(content));
	}

	/** Logs where the caller was called from. */
	public static void printInvokeStacks() {
		Log.d(TAG, "invoked from", new Throwable());
	}
}
