/*
 * Base activity for the collections screens: on creation it builds a CollectionsOwner from the
 * launching intent's "key_from" and "key_uid" extras, and subclasses read it through getOwner once
 * super.onCreate has returned. When no uid is supplied, the current user's uid is used.
 * setFullscreen either hides the title and status bar or, on API 23 and above, colours the status
 * bar with the theme colour.
 */
package com.nd.module_collections.ui.activity.basic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.model.owner.CollectionsOwner;
import com.nd.module_collections.ui.utils.CurrentUserUtils2;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @ClassName: CollectionsAbstractActivity
 * @Description: 收藏夹抽象基类
 */
public abstract class CollectionsAbstractActivity extends CommonBaseCompatActivity {

	/**
	 * Stays null until onCreate runs initOwner, so getOwner returns null if called earlier.
	 */
	private CollectionsOwner owner;

	public CollectionsAbstractActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 初始化 owner
	 */
	private void initOwner() {
		CollectionsOwner owner = new CollectionsOwner();

		Intent extra = this.getIntent();
		// Empty defaults cover a missing intent or missing extras.
		String from = "";
		String uid = "";
		if (extra != null) {
			if (extra.hasExtra("key_from")) {
				from = extra.getStringExtra("key_from");
			}

			if (extra.hasExtra("key_uid")) {
				uid = extra.getStringExtra("key_uid");
			}
		}

		String ownerStr = CollectionsOwner.getMatchedOwnerStr(from);
		// A null or empty uid extra falls back to the signed-in user's uid.
		uid = TextUtils.isEmpty(uid) ? CurrentUserUtils2.getCurrentUid() : uid;
		owner.setOwner(ownerStr);
		owner.setUid(uid);

		// The owner is fully populated before it is published to the field.
		this.owner = owner;
	}

	/**
	 * 设置全屏
	 */
	protected void setFullscreen(boolean isSwipeFinish) {
		Window window = getWindow();
		if (isSwipeFinish) {
			// requestFeature must run before setContentView, so the true branch is only usable
			// before the layout is set.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 设置透明状态栏,这样才能让 ContentView 向上
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// getColor(int) needs API 23, which is why this branch is limited to M and above;
			// below M nothing is changed.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			// 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getColor(R.color.collections_dict_theme_primary_color));
		}
	}

	/**
	 * 获取 Owner
	 * */
	public CollectionsOwner getOwner() {
		return owner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The owner is built after the framework setup, and subclasses call super first so they
		// can use it.
		super.onCreate(savedInstanceState);

		// 初始化 Owner
		initOwner();
	}
}
