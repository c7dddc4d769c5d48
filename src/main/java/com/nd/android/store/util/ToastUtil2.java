/*
 * Shows short messages through one shared Toast with a custom layout built from the application
 * context. Every overload ends in the CharSequence form, which sets the text, duration and
 * position of that same Toast and shows it, so a new message replaces the text of the current one.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;

public class ToastUtil2 {
	/** 默认toast距离底部的偏移量为30dp */
	private static final int OFFSET_DP = 30;

	/**
	 * Created lazily and reused by every call; stays null while no application context is
	 * available.
	 */
	private static Toast toast;

	/**
	 * Returns the cached toast, or builds it once from the layout; returns null when the
	 * application context is null.
	 */
	private static Toast obtainToast() {
		Context context = AppFactory.instance().getApplicationContext();
		if (toast != null) {
			return toast;
		}

		if (context != null) {
			toast = new Toast(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.store_view_toast_tips, null);
			toast.setView(view);
			return toast;
		}
		return null;
	}

	public static void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT, Gravity.BOTTOM, OFFSET_DP);
	}

	public static void showToast(CharSequence message) {
		showToast(message, Toast.LENGTH_SHORT, Gravity.BOTTOM, OFFSET_DP);
	}

    public static void showToast(Throwable e) {
        showToast(e, R.string.store_network_unavailable);
    }

	/**
	 * A missing or blank message falls back to the resource, and a null resource shows nothing.
	 */
	public static void showToast(Throwable e, Integer defaultResId) {
		if (e != null && e.getMessage() != null
				&& e.getMessage().trim().length() > 0) {
			showToast(e.getMessage());
		} else if (defaultResId != null) {
			showToast(defaultResId);
		}
	}

	/**
	 * Same rule, with 0 meaning no fallback.
	 */
	public static void showToast(Exception e, int defaultResId) {
		if (e != null && e.getMessage() != null
				&& e.getMessage().trim().length() > 0) {
			showToast(e.getMessage());
		} else if (defaultResId != 0) {
			showToast(defaultResId);
		}
	}

	public static void showToast(int resId, int duration, int gravity,
			int offsetDp) {
		// Does nothing when there is no application context.
		if (AppFactory.instance().getApplicationContext() != null) {

			showToast(AppFactory.instance().getApplicationContext()
					.getString(resId), duration, gravity, offsetDp);
		}
	}

	public static void showToast(CharSequence message, int duration,
			int gravity, int offsetDp) {
		// Null or empty text is ignored before any toast is built.
		if (message == null || message.length() <= 0) {
			return;
		}

		Toast toast = obtainToast();
		if (toast == null) {
			return;
		}

		TextView msgView = (TextView) toast.getView().findViewById(
				R.id.tips_msg);
		msgView.setText(message);
		toast.setDuration(duration);
		// A non-zero offsetDp is converted to pixels and used as the vertical offset; CENTER is
		// always ORed into the requested gravity.
		if (offsetDp != 0) {
			int offsetPx = DensityUtil2.dpToPx(AppFactory.instance()
					.getApplicationContext(), offsetDp);
			toast.setGravity(gravity | Gravity.CENTER,
					0, offsetPx);
		} else {
			toast.setGravity(gravity | Gravity.CENTER,
					0, 0);
		}

		toast.show();
	}
}
