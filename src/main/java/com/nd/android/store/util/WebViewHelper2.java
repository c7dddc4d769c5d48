/*
 * Restricts a WebView's settings and installs a client that keeps link navigation inside the view
 * and decides TLS certificate errors. The client proceeds when WebViewUtils.isSpecialWebViewCore
 * reports true, cancels when the view's context is not an Activity, and otherwise asks the user in
 * a dialog whose buttons proceed or cancel.
 */
package com.nd.android.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.webview.global.defaultImp.DefSslError;

public class WebViewHelper2 {

	/**
	 * Tolerates a null handler.
	 */
	private static void proceedSsl(SslErrorHandler handler) {
		if (handler != null) {
			handler.proceed();
		}
	}

	public static void setupWebView(WebView webview) {
		/** 禁止保存密码 */
		webview.getSettings().setSavePassword(false);
        // These two setters exist only from API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the URL in this same view and returns true, so the system does not hand it
				// to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {

				Context ctx = view.getContext();

				if (WebViewUtils.isSpecialWebViewCore(ctx, new DefSslError(error))) {
					proceedSsl(handler);
					return;
				}

				// 无法询问用户时拒绝不可信的证书
				if (!(ctx instanceof Activity)) {
					if (handler != null) {
						handler.cancel();
					}
					return;
				}

				// On a finishing Activity no dialog is shown, and the handler is neither proceeded
				// nor cancelled.
				if (((Activity) ctx).isFinishing()) {
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle(R.string.store_webview_security_warning);
				builder.setMessage(R.string.store_webview_warning_content);
				builder.setPositiveButton(
						R.string.store_webview_continue,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								handler.proceed();
							}
						});
				builder.setNegativeButton(
						R.string.store_webview_return,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								handler.cancel();
							}
						});
				// Non-cancelable, so the handler gets proceed or cancel only through one of the
				// two buttons.
				builder.setCancelable(false);
				builder.create();
				builder.show();
			}

		});

	}

}
