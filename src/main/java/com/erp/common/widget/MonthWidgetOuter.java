/*
 * Wraps a MonthWidget under a top area so dragging that area also expands or collapses the month
 * grid. The inner widget pushes its swipe thresholds through OnSizeDataGetListener, and the touch
 * listener compares the vertical drag against them before calling startDownAnim or startUpAnim;
 * setDate and setContentList just forward to the inner widget.
 */
package com.erp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;

public class MonthWidgetOuter extends LinearLayout {
	// 月显示widget
	private MonthWidget monthWidget;
	// 下滑触发的距离
	private float happenDownDistance;
	// 上滑触发的距离
	private float happenUpDistance;
	// 按下时和当前的y值
	private float downY, currentY;

	public MonthWidgetOuter(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_month_outer, this);
		monthWidget = (MonthWidget) view.findViewById(R.id.monthWidgets);
		// Thresholds of 0 arrive while the inner widget is resetting or shows a non-current month,
		// which disables dragging below.
		monthWidget.setOnSizeDataGetListener(new MonthWidget.OnSizeDataGetListener() {
			@Override
			public void onSizeGetted(float downDistance, float upDistance) {
				happenDownDistance = downDistance;
				happenUpDistance = upDistance;
			}
		});
		view.findViewById(R.id.llyt_top).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Raw Y is screen-based, so the distance holds even if the top area moves;
				// returning true for every event, ACTION_DOWN included, keeps later move events
				// coming to this listener.
				if (!monthWidget.isAnim() && happenDownDistance != 0
						&& happenUpDistance != 0) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						downY = motionEvent.getRawY();
					}
					currentY = motionEvent.getRawY();
					if (currentY - downY >= happenDownDistance
							&& monthWidget.getCurMode() == MonthWidget.ShortMode) {
						monthWidget.startDownAnim();
					} else if (downY - currentY >= happenUpDistance
							&& monthWidget.getCurMode() == MonthWidget.LongMode) {
						monthWidget.startUpAnim();
					}
				}
				return true;
			}
		});
	}

	public MonthWidgetOuter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MonthWidgetOuter(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setDate(int year, int month,
			com.erp.common.widget.MonthGridAdapter.DaySelectListener daySelectListener, int curYear,
			int curMonth, int curDay, ArrayList<String> contentList) {
		monthWidget.setDate(year, month, daySelectListener, curYear, curMonth,
				curDay, contentList);
	}

	public void setContentList(ArrayList<String> contentList) {
		monthWidget.setContentList(contentList);
	}

}
