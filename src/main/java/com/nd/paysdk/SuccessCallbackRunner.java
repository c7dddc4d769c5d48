/*
 * Posted by PayManager.init when the SDK is already initialized, so the CallBack still gets true
 * asynchronously on the UI thread.
 */
package com.nd.paysdk;

/**
 * 成功的回调
 */
final class SuccessCallbackRunner implements Runnable {

	/**
	 * @hide Constructs a new instance.
	 */
	SuccessCallbackRunner(PayManager pa, CallBack callback) {
		manager = pa;
		this.callBack = callback;
	}

	final PayManager manager;
	final CallBack callBack;

	@Override
	public final void run() {
		callBack.callback(true);
	}
}
