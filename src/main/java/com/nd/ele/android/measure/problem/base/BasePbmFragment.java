package com.nd.ele.android.measure.problem.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * The base of the measure's problem pages' fragments: its layout, its views and its messages,
 * under the e-exam component.
 */
public abstract class BasePbmFragment extends BaseEleFragment {

    /** Whether the page is on a tablet (a screen at least 600dp wide at its narrowest). */
    protected boolean mIsPad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsPad = getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    public void showMessage(String message) {
        ToastUtil.toast(getContext(), message);
    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "com.nd.hy.e-exam");
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
