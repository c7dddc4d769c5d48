/*
 * Shows a sequence of guide images, passed as drawable resource ids in the "INTENT_KEY_IMAGEIDS"
 * extra. Each tap on the image moves to the next one, and a tap on the last image closes the
 * activity.
 */
package com.nd.android.weiboui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;

import java.util.List;

/**
 * 微博特权功能介绍
 */
public class PrivilegePraiseGuideActivity  extends Activity implements View.OnClickListener{

	private int index;
	private ImageView guideImage;
	private List<Integer> imageIds;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		imageIds = getIntent().getIntegerArrayListExtra( "INTENT_KEY_IMAGEIDS" );
		// With no images there is nothing to show, so the activity closes before setting its
		// layout.
		if ( imageIds == null || imageIds.size() == 0 ) {
			finish();
			return;
		}

		setContentView( R.layout.weibo_activity_guide );
		guideImage = (ImageView) findViewById( R.id.guide_pic );
		guideImage.setOnClickListener( this );

		guideImage.setImageResource( imageIds.get( index ) );
		StatusBarUtils.setDefaultWindowStatusBarColor( this );
	}

	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
			case R.id.guide_pic:
				// index starts at 0 and only moves forward. For example, with 3 images, taps at
				// index 0 and 1 advance, and a tap at index 2 finishes.
				if ( index == imageIds.size() - 1 ) {
					finish();
				} else {
					index++;
					guideImage.setImageResource( imageIds.get( index ) );
				}
		}

	}
}
