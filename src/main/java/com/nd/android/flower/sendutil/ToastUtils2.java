/*
 * Shows custom-layout toasts offset from the bottom edge. It also answers whether the app may draw
 * overlays, which the reward dialog manager checks before attaching its banner.
 */
package com.nd.android.flower.sendutil;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Method;

public class ToastUtils2 {

	/**
	 * A null context shows nothing, and inflation or display failures are logged instead of
	 * thrown.
	 */
	public static void showToast(Context context, String strText) {
		if (context != null) {
			try {
				View view = LayoutInflater.from(context).inflate(R.layout.flower_send_toast_view, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_flower_send_toast_text);
				tv.setText(strText);
				Toast toast = new Toast(context);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						context.getResources().getDimensionPixelOffset(R.dimen.flower_send_toast_bottom_margin));
				toast.setView(view);
				toast.show();
			} catch (Exception e) {
				Logger.e("ToastUtils", e.getMessage());
			}
		}
	}

	public static void showToastById(Context context, int strId) {
		if (context != null) {
			showToast(context, context.getString(strId));
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static boolean canDrawOverlays(Context ctx) {
		// Before Lollipop, overlay drawing is treated as allowed. Settings.canDrawOverlays exists
		// only from API 23, so on 21 and 22 the NoSuchMethodError falls back to the reflective
		// AppOps check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return true;
		} else {
			try {
				return Settings.canDrawOverlays(ctx);
			} catch (NoSuchMethodError e) {
				return checkOverlayPermission(ctx);
			}
		}
	}

	/**
	 * Calls the int-code checkOp overload by reflection with OP_SYSTEM_ALERT_WINDOW, the uid from
	 * Binder and the package name. Only MODE_ALLOWED counts as permitted, and any reflection
	 * failure returns false.
	 */
	private static boolean checkOverlayPermission(Context ctx) {
		try {
			final int OP_SYSTEM_ALERT_WINDOW = 24;
			AppOpsManager appOpsMgr = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
			Method dispatchMethod = AppOpsManager.class.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
			int result = (Integer) dispatchMethod.invoke(appOpsMgr, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), ctx
					.getApplicationContext().getPackageName());
			return result == AppOpsManager.MODE_ALLOWED;
		} catch (Exception e) {
			Logger.e("ToastUtils", e.getMessage());
			return false;
		}
	}
}
