/*
 * A RelativeLayout that detects a horizontal swipe. It stores the x position at touch down and
 * again at touch up, then performClick treats a move of more than 50 pixels as a swipe. A leftward
 * move reports scrollToLeft and a rightward move reports scrollToRight, both on the registered
 * callback. Smaller moves count as plain clicks.
 */
package com.nd.hy.android.lesson.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.nd.sdp.imapp.fix.Hack;

public class ScrollDetectView extends RelativeLayout{
	// 手势的起始x坐标和结束x坐标
	private float x1 = 0, x2 = 0;

	private ScrollCallback callback;

	public ScrollDetectView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ScrollDetectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDetectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScrollDetectView(Context context, AttributeSet attrs,
							int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The result of super is ignored; returning true below keeps this view receiving the rest
		// of the gesture after ACTION_DOWN.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			// The swipe check runs through performClick, so accessibility-triggered clicks reuse
			// the last stored coordinates.
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// Any OnClickListener runs even when the gesture turns out to be a swipe.
		super.performClick();
		if (callback != null) {
			// 向左滑动，起始坐标大于结束坐标
			if (x1 - x2 > 50) {
				callback.scrollToLeft();
				return true;
			}
			// 向右滑动
			if (x2 - x1 > 50) {
				callback.scrollToRight();
				return true;
			}
		}
		// Also returned with no callback or a move of 50 pixels or less. With down at 200 and up
		// at 120, x1 - x2 is 80, so scrollToLeft runs and true is returned instead.
		return false;
	}

	public void setCallback(ScrollCallback callback) {
		this.callback = callback;
	}

	public interface ScrollCallback {
		public void scrollToLeft();
		public void scrollToRight();
	}

}
