/*
 * Base activity for the module's screens. On create it loads the privilege config, reads the
 * first-grade flag from the intent and clears the window background. On resume and pause it begins
 * and ends an EventAspect session. It passes commands to CommandExecutor with itself as the host,
 * checking for finishing by default.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;

import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.android.weiboui.utils.common.CommandExecutor;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;

import utils.EventAspect;

/**
 * 微博模块基类
 * 
 */
public class WeiboBaseActivity extends SocialBaseCompatActivity {
	/**
	 * 是否是第一级界面或者对话框
	 */
	protected boolean firstGradePage;

	public WeiboBaseActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取"is_first_grade_page"标志，保存界面仅识别字符串"is_first_grade_page"
		PrivilegeManager.getPrivilegeConfig(false);

		// True only when the extra is exactly "is_first_grade_page"; a missing extra gives false
		// because equals on null returns false.
		firstGradePage = "is_first_grade_page".equals(getIntent().getStringExtra("is_first_grade_page"));
		getWindow().setBackgroundDrawable(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventAspect.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventAspect.beginSession(this);
	}

	public <T> void executeCommand(Command<T> command,
			CommandCallback<T> callback) {
		// The public overload always asks the executor to check whether the activity is finishing.
		executeCommand(command, callback, true);
	}

	protected <T> void executeCommand(Command<T> command,
			CommandCallback<T> callback, boolean checkFinishing) {
		CommandExecutor.execute(this, command, callback, checkFinishing);
	}

}
