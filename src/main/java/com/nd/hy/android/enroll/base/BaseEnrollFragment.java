package com.nd.hy.android.enroll.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 报名Fragment基类: inflates getLayoutId() and builds its content once the component is ready.
 */
public abstract class BaseEnrollFragment extends BaseEleFragment {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return EnrollLaunchUtil.getLazyFragmentPageDelegate(this, this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> T findViewCall(int resId) {
        return mRootView != null ? (T) mRootView.findViewById(resId) : null;
    }

    protected abstract int getLayoutId();
}
