/*
 * DialogFragment base with the same presenter wiring as EleMvpActivity, but tied to createView.
 * Each view creation destroys any earlier presenter, creates a new one and inflates getLayoutId
 * without a parent. onDestroy ends the last presenter, and findView returns null whenever the
 * fragment has no view.
 */
package com.nd.ele.android.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.mvp.presenter.EleMvpPresenter;
import com.nd.ele.android.utils.ToastUtils;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public abstract class EleMvpDialogFragment<P extends EleMvpPresenter> extends BaseEleDialogFragment implements EleMvpView {

    private P mPresenter;

    public EleMvpDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Presenter onCreate runs before the layout is inflated, so the fragment's views do not
        // exist yet at that point. Any earlier presenter is destroyed before a new one is created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // createPresenter runs again on every createView, so a dialog whose view is recreated gets
        // a fresh presenter and loses the old one's subscriptions.
        mPresenter = createPresenter();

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

        // Ends only the current presenter; earlier ones were already destroyed in createView.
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

    protected <T> T findView(int id) {
        // Returns null before the view exists or after it is destroyed, so presenter code run from
        // onCreate cannot find views yet.
        return (T) (getView() == null ? null : getView().findViewById(id));
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();
}
