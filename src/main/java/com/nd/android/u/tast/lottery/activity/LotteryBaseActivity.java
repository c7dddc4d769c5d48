/*
 * Base for the lottery screens: onCreate reads the isFirstGradePage flag from the intent, and
 * onResume and onPause report page start and end to LotteryUtils under the simple class name with
 * its last eight characters cut, so LotMainActivity reports "LotMain".
 */
package com.nd.android.u.tast.lottery.activity;

import android.os.Bundle;

import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class LotteryBaseActivity extends SocialBaseCompatActivity {
	protected boolean isFirstGradePage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// True only when the extra holds exactly this literal, as LotteryComponent.getPage sets
		// it.
		isFirstGradePage = "is_first_grade_page".equals(getIntent().getStringExtra("is_first_grade_page"));
	}
	
	@Override  
	protected void onResume() {  
		super.onResume();
		LotteryUtils.beginPage(this, this.getClass().getSimpleName().substring(0, 
				this.getClass().getSimpleName().length() - "Activity".length()));
	}

	@Override  
	protected void onPause() {  
		super.onPause();
		LotteryUtils.endPage(this, this.getClass().getSimpleName().substring(0, 
				this.getClass().getSimpleName().length() - "Activity".length()));
	}
}
