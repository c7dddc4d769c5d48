/*
 * Row of small dot images used as a page indicator, one dot per page. The selected index gets the
 * focused drawable and all other dots get the unfocused one. setLength adds or removes dots and
 * then restores the selection, falling back to the first dot.
 */
package com.nd.pbl.pblcomponent.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

/**
 * 圆点指示器
 */
public class PagerIndicatorCircleDotView extends LinearLayout {
	/**
	 * Starts with 3 dots, each 4 dp square.
	 */
	private static int DEFAULT_LENGTH = 3;
	private static int DEFAULT_SIZE = 4;
	private int focused = R.drawable.starapp_life_mine_middle_pic_switch_choose;
	private int unfocused = R.drawable.starapp_life_mine_middle_pic_switch_normal;
	private int select = -1;

	public PagerIndicatorCircleDotView(Context context) {
		this(context, null);
	}

	public PagerIndicatorCircleDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLength(DEFAULT_LENGTH);
	}
	
	/**
	 * Dot size is 4 × density px and the margin is half of that. At density 2 that gives 8 px dots
	 * with 4 px margins on every side. Growing keeps existing dots; shrinking removes from the
	 * end. The previous selection is kept if still in range, otherwise dot 0 is selected.
	 */
	public void setLength(int length) {
		if(length > getChildCount()){
			float dencity = getResources().getDisplayMetrics().density;
			int size = (int) (DEFAULT_SIZE * dencity);
			int margin = (int) (DEFAULT_SIZE * dencity / 2);
			for(int i = getChildCount();i < length;i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setImageDrawable(DisplayUtil.getDrawable(getContext(), unfocused));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
				layoutParams.setMargins(margin, margin, margin, margin);
				addView(imageView, layoutParams);
			}
		} else if(length < getChildCount()) {
			for(int i = getChildCount() - 1;i >= length;i--){
				removeViewAt(i);
			}
		}
		if(select >= 0 && select < length) {
			select(select);
		} else {
			select(0);
		}
	}
	
	/**
	 * Out-of-range positions are ignored and leave the selection unchanged. Every child is assumed
	 * to be an ImageView.
	 */
	public void select(int position) {
		if(position >= 0 && position < getChildCount()){
			select = position;
			for (int i = 0; i < getChildCount(); i++) {
				ImageView child = (ImageView) getChildAt(i);
				if(i == position){
					child.setImageDrawable(DisplayUtil.getDrawable(getContext(), focused));
				} else {
					child.setImageDrawable(DisplayUtil.getDrawable(getContext(), unfocused));
				}
			}			
		}
	}
}
