/*
 * Holds a payment request while the SDK initializes, then either starts it through
 * PayManager.doPay or reports failure through reportPayFailure, so the caller is answered either
 * way.
 */
package com.nd.paysdk;

import android.content.Context;

/**
 * 初始化完成后继续支付的回调
 */
final class PendingPayCallback implements CallBack {

	final PayManager manager;
	final Context context;
	final String data;
	final PayCallBack callBack;

	/**
	 * @hide Constructs a new instance.
	 */
	PendingPayCallback(PayManager pa, Context context, String data,
			PayCallBack callBack) {
		manager = pa;
		this.context = context;
		this.data = data;
		this.callBack = callBack;
	}

	@Override
	public final void callback(boolean initialized) {
		if (initialized) {
			manager.doPay(context, data, callBack);
		} else {
			manager.reportPayFailure(context, data, callBack);
		}
	}
}
