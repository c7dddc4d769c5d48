/*
 * Abstract dialog fragment base that applies the CommonsDialog theme, returns 0 for the animation
 * style, inflates the subclass layout as its root view, and uses the lazy page delegate from
 * H5ContainerLaunchUtil.
 */
package com.nd.hy.android.elearning.h5container.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.elearning.h5container.utils.H5ContainerLaunchUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

public abstract class BaseH5ContainerDialogFragment extends BaseEleDialogFragment {
	public static final String TAG = BaseH5ContainerDialogFragment.class.getSimpleName();

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected RxPageDelegate generatePageDelegate() {
		return H5ContainerLaunchUtil.getLazyFragmentPageDelegate(this, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the theme is in place when the dialog is built later.
		setStyle(STYLE_NORMAL, R.style.CommonsDialog);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getAnimStyle() {
		return 0;
	}

	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Inflated with a null parent, so no container supplies layout parameters to the root.
		mRootView = layoutInflater.inflate(getLayoutId(), null);
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	protected abstract int getLayoutId();
}
