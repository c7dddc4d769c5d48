/*
 * Stores the attached MVP view between onViewAttach and onViewDetach, so presenters can check
 * isViewAttached before calling getView, which returns null once the view is detached.
 */
package com.nd.android.store.view.base.presenter;

import android.support.annotation.CallSuper;

import com.nd.sdp.imapp.fix.Hack;

/**
 * MVP presenter 基类
 *
 */
public class BasePresenter<T extends MVPView> implements Presenter<T> {
    private T mView;

    public BasePresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Overrides must call super, or the view reference is never stored.
     */
    @CallSuper
    @Override
    public void onViewAttach(T view) {
        mView = view;
    }

    @CallSuper
    @Override
    public void onViewDetach() {
        mView = null;
    }

    /**
     * 检查View是否可用
     */
    public final boolean isViewAttached() {
        return mView != null;
    }

    public final T getView() {
        return mView;
    }
}
