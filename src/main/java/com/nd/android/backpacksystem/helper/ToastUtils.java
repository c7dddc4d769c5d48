/*
 * Shows short or long toasts from text or from a string resource.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void displayTimeLong(Context context, String content) {
		// A null context is skipped silently.
		if (null != context) {
			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}
	}

	public static void display(Context context, String content) {
		if (null != context) {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		}
	}

	public static void display(Context context, int resId) {
		// There is no null check here. Any exception, such as a missing resource or a null
		// context, is caught and printed instead.
		try {
			String text = context.getResources().getString(resId);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
