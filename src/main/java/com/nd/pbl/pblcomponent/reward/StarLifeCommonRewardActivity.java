/*
 * Shows a reward popup with the source image, a title and one row per reward item, animates it in,
 * and closes by itself after TIME ms. Every finish cancels the pending timer, applies the theme's
 * close animations and posts "reward_event_next" on EventBus.
 */
package com.nd.pbl.pblcomponent.reward;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.home.domain.StarLifeRewardInfo;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import javax.inject.Singleton;

@Singleton
public class StarLifeCommonRewardActivity extends Activity {
	/**
	 * Auto-close delay in milliseconds (2.5 s).
	 */
	private static final int TIME = 2500;
	private LinearLayout mllCommonReward;
	private ImageView mivRewardType;
	private TextView mtvTitle;
	private LinearLayout mllRewardItems;
	private StarLifeRewardInfo mInfo;
	/**
	 * Close transition resource ids read from the theme; 0 when the theme defines none.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starapp_life_common_reward);
		mllCommonReward = (LinearLayout) findViewById(R.id.starapp_life_ll_common_reward_view);
		mivRewardType = (ImageView) findViewById(R.id.starapp_life_iv_common_reward_source);
		mtvTitle = (TextView) findViewById(R.id.starapp_life_tv_common_reward_title);
		mllRewardItems = (LinearLayout) findViewById(R.id.starapp_life_ll_common_reward_items);
		Bundle b = getIntent().getExtras();
		// Without the parcelable extra, mInfo stays null. The popup then shows empty but still
		// animates in and auto-closes.
		if(b != null && b.containsKey("KEY_REWARD_INFO")){
			mInfo = b.getParcelable("KEY_REWARD_INFO");
		}
		
		if(null != mInfo){
			ImageLoader.getInstance().displayImage(mInfo.getRewardSourceUrl(), mivRewardType, ImageLoaderUtils.getCommonImageOption());
			mtvTitle.setText(mInfo.getRewardDesc());
			makeItems(mInfo.getItems());
		}
		
		//get activity close animation
		TypedArray aStyle = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle});
		int windowAnimationStyleResId = aStyle.getResourceId(0, 0);
		aStyle.recycle();
		aStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] {android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
		activityCloseEnterAnimation = aStyle.getResourceId(0, 0);
		activityCloseExitAnimation = aStyle.getResourceId(1, 0);	
		aStyle.recycle();
		
		// Timer starts after the content is set; onDestroy and finish both cancel it.
		handler.postDelayed(runnable, TIME);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.starapp_life_reward_view_in);
        mllCommonReward.startAnimation(animation);
	}
	
	/**
	 * A null or empty array adds nothing. Each row shows its icon and text of the form desc+value,
	 * for example "Coins+10". Inflating with a null parent means the item root's own layout params
	 * are not applied.
	 */
	private void makeItems(StarLifeRewardInfo.RewardItem[] items){
		if(null == items || items.length <= 0){
			return;
		}
		
		for(StarLifeRewardInfo.RewardItem item : items){
			View view = LayoutInflater.from(this).inflate(R.layout.starapp_life_common_reward_item, null);
			ImageLoader.getInstance().displayImage(item.getItemIconUrl(), (ImageView)view.findViewById(R.id.starapp_life_iv_common_reward_item_icon), ImageLoaderUtils.getCommonImageOption());
			StringBuilder sb = new StringBuilder();
			sb.append(item.getItemDesc()).append("+").append(item.getRewardValue());
			((TextView)view.findViewById(R.id.starapp_life_tv_common_reward_item_desc)).setText(sb.toString());
			mllRewardItems.addView(view);
		}		
	}
	
	Handler handler = new Handler();
	Runnable runnable = new Runnable(){

		@Override
		public void run() {
			// Removing its own callbacks here is redundant with finish, which does the same.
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
