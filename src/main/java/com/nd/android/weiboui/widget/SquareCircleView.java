package com.nd.android.weiboui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Badge circle that shows its count text inside an inflated layout.
 */
public class SquareCircleView extends FrameLayout {

	private TextView numberView;
	
	public SquareCircleView(Context context) {
		super(context);
		initView(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public SquareCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	
	/**
	 * Both constructors inflate the same layout, so numberView is always set before setNumText.
	 */
	private void initView(Context context) {
		inflate(context, R.layout.weibo_view_square_circle, this);
		numberView = (TextView) findViewById(R.id.tv_num);
	}

	public void setNumText(String text) {
		numberView.setText(text);
	}
	
}
