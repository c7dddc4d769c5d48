/*
 * Abstract fragment base that inflates the subclass layout, uses the lazy page delegate from
 * H5ContainerLaunchUtil, and declares onResume final.
 */
package com.nd.hy.android.elearning.h5container.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.h5container.utils.H5ContainerLaunchUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

public abstract class BaseH5ContainerFragment extends BaseEleFragment {
	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected RxPageDelegate generatePageDelegate() {
		return H5ContainerLaunchUtil.getLazyFragmentPageDelegate(this, this);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is not attached here; the returned view is handed back to the base class.
		return inflater.inflate(getLayoutId(), null, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@SuppressWarnings("unchecked")
	protected <T> T findViewCall(int resId) {
		// Returns null while mRootView is unset, so an early lookup yields null rather than
		// throwing.
		return mRootView != null ? (T) mRootView.findViewById(resId) : null;
	}

	protected abstract int getLayoutId();
}
