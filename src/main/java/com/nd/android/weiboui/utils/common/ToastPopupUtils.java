/*
 * Shows short or long toasts from a given Context or from WeiboConfig.appContext, and builds popup
 * windows. The string overloads skip a null context or null text. The resource overloads catch and
 * print any exception instead.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.weibo.WeiboConfig;

public class ToastPopupUtils {

	public static void showLongToast(Context context, String content) {
		if (context != null) {
			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}
	}

	public static void showShortToast(Context context, String content) {
		if (context != null) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A null context throws inside the try, so the error is printed and no toast appears.
	 */
	public static void showToast(Context context, int res) {
		try {
			Toast.makeText(context, context.getResources().getString(res), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Depends on WeiboConfig.appContext having been set; any failure is caught and printed.
	 */
	public static void showToast(int res) {
		try {
			Toast.makeText(WeiboConfig.appContext, res, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public static void showToast(String content) {
		if (content != null) {
			Toast.makeText(WeiboConfig.appContext, content, Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 创建PopupWindow
	 * 
	 * @param contentView 显示的内容
	 * @param width
	 * @param height
	 */
	public static PopupWindow createPopupWindow(View contentView, int width, int height) {
		// 创建PopupWindow对象
		PopupWindow mPopupWindow = new PopupWindow(contentView, width, height);
		// 设置各个参数
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An outside-touchable popup needs a background set, even an empty BitmapDrawable, before
		// taps outside or Back dismiss it on older Android releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		return mPopupWindow;
	}
}
