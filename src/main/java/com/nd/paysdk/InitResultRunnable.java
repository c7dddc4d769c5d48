/*
 * Completes SDK start-up on the UI thread. Only a load status of 0, a zero result from NdSafe.init
 * and a non-null reflective pay implementation together mark the SDK initialized and report true.
 */
package com.nd.paysdk;

import android.util.Log;

import com.nd.paysdk.utils.NdSafe;

/**
 * 加载so库的回调
 */
final class InitResultRunnable implements Runnable {

	/**
	 * @hide Constructs a new instance.
	 */
	InitResultRunnable(LibInitTask libInitTask,int status) {
		this.libInitTask = libInitTask;
		this.status = status;
	}

	final LibInitTask libInitTask;
	final int status;

	@Override
	public final void run() {
		if (status == 0 && NdSafe.init(libInitTask.context) == 0) {
			libInitTask.manager.payImpl = PayManager.createPayImpl(libInitTask.context);

			if (libInitTask.manager.payImpl != null) {
				// This static flag makes later PayManager.init calls skip library loading.
				PayManager.initialized = true;
				libInitTask.callBack.callback(true);
				return;
			}
		}
		Log.e("ND-Safe", "sdk init failed");
		libInitTask.callBack.callback(false);
	}
}
