/*
 * Passes a click on to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME (1000 ms) has
 * passed since the last click it passed on; faster clicks are dropped and do not restart the wait.
 */
package com.nd.sdp.android.addressmanager.view;

import android.view.View;

import java.util.Calendar;

/**
 * 防止组件被快速点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
	public static final int MIN_CLICK_DELAY_TIME = 1000; // ms
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	protected abstract void onNoDoubleClick(View v);

}
