/*
 * Draws a horizontal bar: a background drawable fills the whole view, and a foreground drawable is
 * drawn over it from the left edge for the share given by percent. init sets plain color defaults,
 * and setPercent swaps both drawables for resources and requests a redraw.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.tbdx.R;

public class VotePercentView extends View{
	
	private Context context;
	private Drawable srcDrawable;
	private Drawable bgDrawable;
	private float percent;//百分比值
	
	public VotePercentView(Context context){
		super(context);
		init(context);
	}
	
	public VotePercentView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		
		srcDrawable = new ColorDrawable(getResources().getColor(R.color.weibo_vote_precent_src_color));
		bgDrawable = new ColorDrawable(getResources().getColor(R.color.weibo_vote_divide_line_color));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (bgDrawable != null){
			bgDrawable.setBounds(0, 0, getWidth(), getHeight());
			bgDrawable.draw(canvas);
		}
		if (srcDrawable != null){
			// The filled width is percent/100 of the view's width. For example, 25 on a 400 px view
			// fills 100 px. Values above 100 extend past the view.
			srcDrawable.setBounds(0, 0, (int)(percent*getWidth()/100), getHeight());
			srcDrawable.draw(canvas);
		}
	}
	
	/**
	 * Both ids must be drawable resources; percent is on the 0 to 100 scale that onDraw expects.
	 */
	public void setPercent(int srcId, int bgId, float percent){
		srcDrawable = context.getResources().getDrawable(srcId);
		bgDrawable = context.getResources().getDrawable(bgId);

		this.percent = percent;
		invalidate();
	}

}
