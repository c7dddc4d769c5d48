/*
 * Shows no layout of its own. It runs OpenGiftBagTask for the "itemid" intent extra (-1 when
 * absent) and finishes as soon as the task reports back, whatever its Boolean result. Resume and
 * pause bracket an "openGift" session.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;

import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class OpenGiftbagActivity extends SocialBaseCompatActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int itemid = getIntent().getIntExtra("itemid", -1);
		new OpenGiftBagTask(this,this,itemid,new OpenGiftBagTask.TaskListener() {
			
			@Override
			public void onPostExecute(Boolean result) {
				OpenGiftbagActivity.this.finish();
			}
		}).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开始 activity 计时
		CommUtil.beginSession(this, "openGift");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 结束 activity 计时
		CommUtil.endSession(this, "openGift");
	}
}
