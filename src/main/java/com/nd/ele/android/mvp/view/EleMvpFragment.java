/*
 * Fragment base with the same presenter wiring as EleMvpActivity, tied to createView instead of
 * activity creation. Each view creation replaces the presenter and inflates getLayoutId with no
 * parent. onDestroy ends the last presenter, and findView works only while the fragment has a
 * view.
 */
package com.nd.ele.android.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.mvp.presenter.EleMvpPresenter;
import com.nd.ele.android.utils.ToastUtils;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.sdp.imapp.fix.Hack;

public abstract class EleMvpFragment<P extends EleMvpPresenter> extends BaseEleFragment implements EleMvpView {

    private P mPresenter;

    public EleMvpFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs per createView; any earlier presenter is destroyed before a new one is created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = createPresenter();

        // The presenter is created before inflation, so its onCreate cannot look up this
        // fragment's views.
        if (mPresenter != null) {
            mPresenter.onCreate(this);
        }

        //noinspection ConstantConditions
        return inflater.inflate(getLayoutId(), null);
    }

    /**
     * Declared final, so subclasses cannot override onResume.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is destroyed in onDestroy, not when the view is destroyed, so it outlives
        // the view until the fragment ends or the view is recreated.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void showToast(String text) {
        ToastUtils.toast(this.getContext(), text);
    }

    public void showToast(int resId) {
        this.showToast(this.getString(resId));
    }

    /**
     * Returns null when getView() is null, for example before createView returns.
     */
    protected <T> T findView(int id) {
        return (T) (getView() == null ? null : getView().findViewById(id));
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();
}
