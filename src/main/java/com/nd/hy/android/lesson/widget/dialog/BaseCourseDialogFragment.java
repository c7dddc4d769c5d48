/*
 * A base for course dialog fragments. Subclasses supply a layout id that createView inflates into
 * mRootView; onCreate applies the shared dialog style, and the page delegate comes from
 * CourseLaunchUtil.
 */
package com.nd.hy.android.lesson.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseCourseDialogFragment extends BaseEleDialogFragment {

	public BaseCourseDialogFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected RxPageDelegate generatePageDelegate() {
		return CourseLaunchUtil.getLazyFragmentPageDelegate(this, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the style is already in place when the dialog is built.
		setStyle(STYLE_NORMAL, R.style.CommonsDialog);
		super.onCreate(savedInstanceState);


	}

	@Override
	protected int getAnimStyle() {
		return 0;
	}
	protected abstract int getLayoutId();

	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Inflating with a null parent means the root's layout_ attributes have no parent to apply
		// to.
		mRootView = layoutInflater.inflate(getLayoutId(), null);
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


}
