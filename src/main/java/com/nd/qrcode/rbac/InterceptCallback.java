/*
 * Hooks that ScanInterceptor.runIfAllowed fires around its asynchronous permission check.
 */
package com.nd.qrcode.rbac;

public interface InterceptCallback {
	void before();
	void onNext();
	void onError();
}
