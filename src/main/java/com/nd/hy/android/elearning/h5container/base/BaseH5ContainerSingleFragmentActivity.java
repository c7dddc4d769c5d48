/*
 * Generic single-fragment activity base for the H5 container. Creation is delegated to the library
 * base, and onResume is final. A configuration change reapplies the app's accept-language to the
 * resource configuration.
 */
package com.nd.hy.android.elearning.h5container.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class BaseH5ContainerSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

	@Override
	protected final void onResume() {
		super.onResume();
	}

	@Override
	protected void onBaseCreate(Bundle state) {
		super.onBaseCreate(state);
	}

	/**
	 * 切换语言资源
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The superclass applies the new configuration first, and the language update below then
		// runs on top of it.
		super.onConfigurationChanged(newConfig);
		/**
		 * 当切换系统语言时，重新更新系统语言到本地
		 */
		ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());

	}


}
