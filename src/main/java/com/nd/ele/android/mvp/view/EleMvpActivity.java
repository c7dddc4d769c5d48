/*
 * Activity base that wires one presenter to the activity lifecycle: onBaseCreate sets the layout
 * from getLayoutId, builds the presenter and passes the activity as its view. onDestroy ends the
 * presenter. createPresenter may return null, which skips both presenter calls.
 */
package com.nd.ele.android.mvp.view;

import android.os.Bundle;

import com.nd.ele.android.mvp.presenter.EleMvpPresenter;
import com.nd.ele.android.utils.ToastUtils;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public abstract class EleMvpActivity<P extends EleMvpPresenter> extends BaseEleCompatActivity implements EleMvpView {

    private P mPresenter;

    public EleMvpActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());

        // The layout is set first, so the presenter's onCreate can already find views through this
        // activity.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(this);
        }
    }

    /**
     * Declared final, so subclasses cannot override onResume.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is destroyed after the activity's own teardown, which detaches its view
        // and unsubscribes its work.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void showToast(String text) {
        ToastUtils.toast(getBaseContext(), text);
    }

    public void showToast(int resId) {
        this.showToast(getString(resId));
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    protected <T> T findView(int id) {
        return (T) findViewById(id);
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();
}
