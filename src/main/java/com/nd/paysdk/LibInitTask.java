/*
 * Loads the native library on a worker thread, then passes the load status to InitResultRunnable
 * on the UI thread, which finishes setup and answers the CallBack.
 */
package com.nd.paysdk;

import android.content.Context;

import com.nd.paysdk.utils.ThreadUtils;

/**
 * 加载so库
 */
final class LibInitTask implements Runnable {

	/**
	 * @hide Constructs a new instance.
	 */
	LibInitTask(PayManager pa, Context context,CallBack callback) {
		manager = pa;
		this.context = context;
		this.callBack = callback;
	}

	final PayManager manager;
	final Context context;
	final CallBack callBack;

	@Override
	public final void run() {
		int status = PayManager.loadNativeLib(context);
		ThreadUtils.runOnUiThread(new InitResultRunnable(this,status));
	}
}
