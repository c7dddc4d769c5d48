/*
 * Shows toasts through one cached Toast built from the AppFactory application context, so a new
 * message overwrites the text of the current toast instead of queueing another. The short
 * overloads default to short duration, bottom gravity and a 10 dip offset, and all routes end in
 * showToast(CharSequence, int, int, int). showError takes its message from a DaoException, then
 * from the exception text, then from a fallback resource.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

public class ToastUtils2 {

	/**
	 * Created lazily by getToast and reused afterwards; it stays null while there is no
	 * application context, and then nothing is shown.
	 */
	private static Toast toast;

	/**
	 * 获取当前toast,如果toast为null,则使用应用上下文以空字符进行初始化
	 * @return 使用过的toast,直接调用toast.show()即显示
	 */
	private static Toast getToast() {
		if (toast != null) {//存在使用过的toast, 返回复用
			return toast;
		} else {
			if (AppFactory.instance().getApplicationContext() != null) {
			    toast = Toast.makeText(AppFactory.instance().getApplicationContext(), "", Toast.LENGTH_SHORT);
			}
			return toast;
		}
	}
	
	/**
	 * toast内容显示设置默认值
	 * @param resId
	 */
	public static void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}

	/**
	 * toast内容显示设置默认值
	 * @param text
	 */
	public static void showToast(CharSequence text) {
		showToast(text, Toast.LENGTH_SHORT, Gravity.BOTTOM, 10);
	}

	/**
	 * toast内容显示设置默认值 显示网络请求异常的toast
	 * @param context
	 * @param e
	 */
	public static void showError(Context context, Exception e) {
		showError(context, e, R.string.weibo_net_warn_no_network);
	}
	
	/**
	 * toast内容显示设置默认值 显示网络请求异常的toast
	 * @param context
	 * @param e
	 * @param defaultMsgId
	 */
	public static void showError(Context context, Exception e, Integer defaultMsgId) {
		// A DaoException goes through ErrorMessageHelper only when context is non-null; otherwise
		// it falls through to the message branch.
		if (e != null && context != null && e instanceof DaoException) {
			String strMsg = ErrorMessageHelper.getErrorMessage(context, (DaoException) e);
			showToast(strMsg);
		} else if (e != null && e.getMessage() != null && e.getMessage().trim().length() > 0) {
			showToast(e.getMessage());
		} else if (defaultMsgId != null) {
			showToast(defaultMsgId.intValue());
		}
	}
	
	/**
	 * 显示提示信息
	 * 
	 * @param resId
	 *            显示信息的id
	 * @param duration
	 *            显示时间，有{@link Toast#LENGTH_LONG}，{@link Toast#LENGTH_SHORT}两中选择
	 * @param gravity
	 *            显示位置，有{@link Gravity#CENTER}，{@link Gravity#BOTTOM}，{@link Gravity#TOP}三个常量可选择
	 * @param yOffset
	 *            y方向的偏移值，单位为dip
	 */
	public static void showToast(int resId, int duration, int gravity, int yOffset) {
		if (AppFactory.instance().getApplicationContext() != null) {
			String text = AppFactory.instance().getApplicationContext().getString(resId);
			showToast(text, duration, gravity, yOffset);
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param text
	 *            显示的字符换
	 * @param duration
	 *            显示时间，有{@link Toast#LENGTH_LONG}，{@link Toast#LENGTH_SHORT}两中选择
	 * @param gravity
	 *            显示位置，有{@link Gravity#CENTER}，{@link Gravity#BOTTOM}，{@link Gravity#TOP}三个常量可选择
	 * @param yOffset
	 *            y方向的偏移值，单位为dip
	 */
	public static void showToast(CharSequence text, int duration, int gravity, int yOffset) {
		if (text == null) {
			return;
		}
		// Empty text returns early so the reused toast is never shown blank.
		if (text.length() <= 0) {
			return;
		}
		Toast toast = getToast();
		if (toast != null) {
			toast.setText(text);
			toast.setDuration(duration);
			if (yOffset != 0) {
				
				int yDp = dipToPx(AppFactory.instance().getApplicationContext(), yOffset);
				// CENTER_HORIZONTAL is ORed in so the toast stays horizontally centered whatever
				// vertical gravity is passed; the offset is converted from dip to pixels first.
				toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yDp);
			} else {
				toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			toast.show();
		}
	}

	private static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dip at
		// density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
		return (int) (dipValue * scale + 0.5f);
	}
}
