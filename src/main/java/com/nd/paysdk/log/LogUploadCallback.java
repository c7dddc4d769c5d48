/*
 * Receives the asynchronous log-upload outcome and only writes it to logcat, decoding response
 * bytes with the platform default charset.
 */
package com.nd.paysdk.log;

import android.util.Log;

import com.nd.paysdk.utils.HttpRequest;

final class LogUploadCallback implements HttpRequest.RequestCallback {
	@Override
	public final void onSuccess(byte[] buffer) {
		Log.i("LogUtils", "uploadLog result:" + new String(buffer));
	}

	@Override
	public final void onFailed(String msg) {
		Log.i("LogUtils", "uploadLog failed:" + msg);
	}
}
