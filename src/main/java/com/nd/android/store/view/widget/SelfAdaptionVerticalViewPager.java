/*
 * Gives the vertical pager the width of its widest child. Each child is measured with unlimited
 * width and the incoming height spec, and the largest measured width is passed to the superclass
 * as an EXACTLY width. With no children, the original width spec is used unchanged.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 宽度自适应的VerticalViewPager
 */
public class SelfAdaptionVerticalViewPager extends VerticalViewPager {
	public SelfAdaptionVerticalViewPager(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public SelfAdaptionVerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// 宽度上不做限制
			measureChild(child, MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			// h holds the child's measured width, not a height.
			int h = child.getMeasuredWidth();
			if (h > width)
				width = h;
		}
		if (getChildCount() > 0)
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
