/*
 * Abstract activity base for the H5 container. During base creation it sets the subclass layout,
 * keeps the content root view, then calls the onPreInject hook, in that order. On configuration
 * changes it reapplies the app's accept-language to the resource configuration.
 */
package com.nd.hy.android.elearning.h5container.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class BaseH5ContainerActivity extends BaseEleCompatActivity implements ISkinDelegate {
	protected View mRootView;

	@Override
	protected final void onResume() {
		super.onResume();
	}

	@Override
	protected void onBaseCreate(Bundle state) {
		createView();
		// Looked up after createView, so the content frame already holds the inflated layout.
		mRootView = findViewById(android.R.id.content);
		onPreInject();
	}

	/**
	 * 切换语言资源
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		/**
		 * 当切换系统语言时，重新更新系统语言到本地
		 */
		ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());

	}

	protected abstract int getLayoutId();

	protected void onPreInject() {

	}

	protected void createView() {
		// A layout id of 0 skips setContentView entirely and leaves the content empty for the
		// subclass to fill.
		if (getLayoutId() != 0) {
			setContentView(getLayoutId());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <T> T findViewCall(int resId) {
		// Unchecked cast decided by the caller's target type, so a mismatched type fails with
		// ClassCastException at the assignment.
		return (T) findViewById(resId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
