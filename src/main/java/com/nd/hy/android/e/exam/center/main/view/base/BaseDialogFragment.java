package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.e.exam.center.data.common.ServiceKeys;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The base of the exam center's dialogs: a frameless dialog of their layout and its views.
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    /**
     * Null when called before the view exists or after it is gone; the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, ServiceKeys.COMPONENT_ID);
    }
}
