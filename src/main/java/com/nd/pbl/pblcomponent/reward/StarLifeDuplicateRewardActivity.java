/*
 * Confirmation popup for a duplicate reward: shows the content text with OK and Cancel buttons. OK
 * opens the page at the info's component URL through AppFactory.goPage and then closes; Cancel
 * just closes. Without reward info the popup finishes immediately. Unlike the other reward popups,
 * it has no timer and posts no EventBus event.
 */
package com.nd.pbl.pblcomponent.reward;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.home.domain.StarLifeDuplicateRewardInfo;
import com.nd.smartcan.appfactory.AppFactory;

import javax.inject.Singleton;

@Singleton
public class StarLifeDuplicateRewardActivity extends Activity {
	private LinearLayout mllDuplicateReward;
	private TextView mtvContent;
	private Button mbtnOk;
	private Button mbtnCancel;
	private StarLifeDuplicateRewardInfo mInfo;
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starapp_life_duplicate_reward);
		mllDuplicateReward = (LinearLayout) findViewById(R.id.starapp_life_ll_duplicate_reward_view);
		mtvContent = (TextView) findViewById(R.id.starapp_life_tv_duplicate_reward_content);
		mbtnOk = (Button) findViewById(R.id.starapp_life_btn_duplicate_reward_ok);
		mbtnCancel = (Button) findViewById(R.id.starapp_life_btn_duplicate_reward_cancel);
		// Both buttons share one listener, which dispatches on the view id.
		mbtnOk.setOnClickListener(mClickListener);
		mbtnCancel.setOnClickListener(mClickListener);
		
		Bundle b = getIntent().getExtras();
		if(b != null && b.containsKey("KEY_REWARD_INFO")){
			mInfo = b.getParcelable("KEY_REWARD_INFO");
		}
		
		//get activity close animation
		TypedArray aStyle = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle});
		// Resolves the theme's activity-close animations in two steps, through
		// windowAnimationStyle. A missing attribute yields 0.
		int windowAnimationStyleResId = aStyle.getResourceId(0, 0);
		aStyle.recycle();
		aStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] {android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
		activityCloseEnterAnimation = aStyle.getResourceId(0, 0);
		activityCloseExitAnimation = aStyle.getResourceId(1, 0);	
		aStyle.recycle();
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.starapp_life_reward_activity_in);
        mllDuplicateReward.startAnimation(animation);
		
		// With no info the screen closes at once; the OK handler reads the URL from mInfo.
		if(null != mInfo){
			mtvContent.setText(mInfo.getContent());
		}else{
			finish();
		}
	}

    @Override
    public void finish() {
        // The transition override must follow super.finish to take effect.
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(R.id.starapp_life_btn_duplicate_reward_ok == v.getId()){
				// The target page is opened before this popup closes, so the close animation plays
				// over the new page.
				AppFactory.instance().goPage(StarLifeDuplicateRewardActivity.this, mInfo.getCmpUrl());
				finish();
			}else if(R.id.starapp_life_btn_duplicate_reward_cancel == v.getId()){
				finish();
			}
		}
    	
    };
}
