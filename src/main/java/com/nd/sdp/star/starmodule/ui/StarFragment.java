package com.nd.sdp.star.starmodule.ui;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;

import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The star components' fragment: its view is inflated from getViewLayout, then afterCreate binds
 * it.
 */
public abstract class StarFragment extends Fragment {
    private View mRootView;

    protected abstract int getViewLayout();

    protected abstract void afterCreate(View root, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getViewLayout(), container, false);
        afterCreate(mRootView, savedInstanceState);
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    private final StarCallBackWeakFactory callBackFactory = new StarCallBackWeakFactory();

    /**
     * A callback that is dropped once this page is gone.
     */
    protected <T> StarCallBack<T> weakWrap(StarCallBack<T> callBack) {
        return callBackFactory.weakWrap(callBack);
    }
}
