/*
 * Base activity that drives setup through template methods. onCreate runs initDataUponLoadXML
 * before the superclass onCreate, then inflates the layout from getLayoutResID and calls
 * initComponent only when that id is positive, logging an error otherwise. It also maps the
 * toolbar home button to back navigation and applies a fade transition to every activity it
 * starts.
 */
package com.nd.sdp.live.impl.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;

public abstract class BaseFragmentActivity extends CommonBaseCompatActivity {

	protected InputMethodManager manager;

	private String activityNO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppDebugUtils.logd(this.getClass().getSimpleName(), "onCreate");
		// Runs before super.onCreate, so overrides must not touch views or anything the superclass
		// sets up; its boolean result is ignored here.
		initDataUponLoadXML(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Label built from the creation time in milliseconds, so two activities created in the
		// same millisecond get the same value.
		activityNO = "Activity"+System.currentTimeMillis();
		if (getLayoutResID() > 0) {
			setContentView(getLayoutResID());
			initComponent(savedInstanceState);
		} else {
			AppDebugUtils.loges(this.getClass().getSimpleName(), "缺少布局文件");
		}
	}

    /**
     * 初始化Action Bar
     *
     * @param titleId
     */
    public void initActionBar(int titleId) {

		Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
		// Layouts without a view with id toolbar skip action bar setup silently.
		if (tb != null) {
			setSupportActionBar(tb);
			getSupportActionBar().setTitle(titleId);
		}
	}

	public String getActivityNO() {
		return activityNO;
	}

	/**
	 * 加载布局前初始化数据
	 *
	 * @return
	 */
	public boolean initDataUponLoadXML(Bundle savedInstanceState) {
		return true;
	}

	public abstract int getLayoutResID();

	/**
	 * 初始化控件
	 *
	 * @param savedInstanceState
	 */
	public abstract void initComponent(Bundle savedInstanceState);
	public abstract boolean hasInnerFragment();
	public abstract String getThisActivityName();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				bRet = true;
				break;
			default:
				bRet = super.onOptionsItemSelected(item);
				break;
		}
		return bRet;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
