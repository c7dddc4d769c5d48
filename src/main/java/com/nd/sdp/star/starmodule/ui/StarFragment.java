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
    protected View mRoot;

    protected abstract int getViewLayout();

    protected abstract void afterCreate(View root, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getViewLayout(), container, false);
        afterCreate(mRoot, savedInstanceState);
        return mRoot;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return mRoot == null ? null : (T) mRoot.findViewById(id);
    }

    /** The view of the id in this fragment's view (findView's other name). */
    public <T extends View> T findById(int id) {
        return findView(id);
    }

    private final StarCallBackWeakFactory callBackFactory = new StarCallBackWeakFactory();

    /**
     * A callback that is dropped once this page is gone.
     */
    protected <T> StarCallBack<T> weakWrap(StarCallBack<T> callBack) {
        return callBackFactory.weakWrap(callBack);
    }
}
