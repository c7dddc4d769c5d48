/*
 * Declares the callbacks through which the payment flow reports waiting, success, failure, cancel
 * and timeout to its caller.
 */
package com.nd.android.store.paylog;

public abstract class PayListenerHost {
	protected interface PayListener{
		public void onPayWaiting();
		public void onPaySuccess();
		public void onPayFailed(Exception e);
		public void onPayCancel();
		public void onPayTimeout();	
	}
}
