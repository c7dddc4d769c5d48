/*
 * Shows a special reward popup with a coloured header, the source image, a title and a ListView of
 * reward items. Like the common popup, it closes itself after TIME ms. Each finish cancels the
 * timer, applies the theme's close animations and posts "reward_event_next" on EventBus.
 */
package com.nd.pbl.pblcomponent.reward;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.home.domain.StarLifeRewardInfo;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import javax.inject.Singleton;

@Singleton
public class StarLifeSpecialRewardActivity extends Activity {
	/**
	 * Auto-close delay in milliseconds (2.5 s).
	 */
	private static final int TIME = 2500;
	private LinearLayout mllCommonReward;
	private View mViewHeadBg;
	private ImageView mivRewardSource;
	private TextView mtvTitle;
	private ListView mlvItems;
	private StarLifeRewardInfo mInfo;
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starapp_life_special_reward);
		mllCommonReward = (LinearLayout) findViewById(R.id.starapp_life_ll_special_reward_view);
		mViewHeadBg = findViewById(R.id.starapp_life_view_special_reward_head_bg);
		mivRewardSource = (ImageView) findViewById(R.id.starapp_life_iv_special_reward_source);
		mtvTitle = (TextView) findViewById(R.id.starapp_life_tv_speical_reward_title);
		mlvItems = (ListView) findViewById(R.id.starapp_life_lv_special_reward);
		
		Bundle b = getIntent().getExtras();
		if(b != null && b.containsKey("KEY_REWARD_INFO")){
			mInfo = b.getParcelable("KEY_REWARD_INFO");
		}
		
		if(null != mInfo){
			//设置背景色
			GradientDrawable myGrad = (GradientDrawable)mViewHeadBg.getBackground();
			// Starts from the color14 resource. The info's value is then parsed as hex, e.g.
			// "FF3366CC" becomes 0xFF3366CC. A six-digit value such as "3366CC" has alpha 0. A
			// null, non-hex or over-long string throws NumberFormatException and keeps the
			// default.
			long lColor = getResources().getColor(R.color.color14);
			try{
				lColor = Long.parseLong(mInfo.getHeadBgColor(), 16);
			}catch(NumberFormatException e){
				//do nothing
			}			
			// The cast keeps the low 32 bits, which hold the ARGB colour.
			myGrad.setColor((int)(lColor));
			
			ImageLoader.getInstance().displayImage(mInfo.getRewardSourceUrl(), mivRewardSource, ImageLoaderUtils.getCommonImageOption());
			mtvTitle.setText(mInfo.getRewardDesc());
			// Null items leave the list without an adapter, so it shows nothing.
			if(mInfo.getItems() != null){
				StarLifeSpecialRewardItemAdapter adapter = new StarLifeSpecialRewardItemAdapter(this, Arrays.asList(mInfo.getItems()));
				mlvItems.setAdapter(adapter);
			}
		}
		
		//get activity close animation
		TypedArray aStyle = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle});
		int windowAnimationStyleResId = aStyle.getResourceId(0, 0);
		aStyle.recycle();
		aStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] {android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
		activityCloseEnterAnimation = aStyle.getResourceId(0, 0);
		activityCloseExitAnimation = aStyle.getResourceId(1, 0);	
		aStyle.recycle();
		
		// Timer starts once the content and the close animations are set.
		handler.postDelayed(runnable, TIME);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.starapp_life_reward_view_in);
        mllCommonReward.startAnimation(animation);
	}
	
	Handler handler = new Handler();
	Runnable runnable = new Runnable(){

		@Override
		public void run() {
			handler.removeCallbacks(runnable);
			finish();
		}

	};

    @Override
    public void finish() {
        handler.removeCallbacks(runnable);
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
		EventBus.postEvent("reward_event_next");
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
