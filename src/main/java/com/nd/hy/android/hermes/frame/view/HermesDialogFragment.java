package com.nd.hy.android.hermes.frame.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * The base of the e-learning dialogs: like the fragment pages, with a window animation style
 * (getAnimStyle, none by default).
 */
public abstract class HermesDialogFragment extends DialogFragment implements ICallback<Bundle> {

    protected View mRootView;
    protected PageDelegate mPageDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestoreUtil.loadState(getArguments(), this);
        mPageDelegate = generatePageDelegate();
        mPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null && getAnimStyle() != 0) {
            dialog.getWindow().setWindowAnimations(getAnimStyle());
        }
        mPageDelegate.afterCreate(savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected int getAnimStyle() {
        return 0;
    }

    protected PageDelegate generatePageDelegate() {
        return new PageDelegate(this, this);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageDelegate.onResume();
    }

    @Override
    public void onPause() {
        mPageDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPageDelegate.onSave(outState);
    }

    @Override
    public void onStop() {
        mPageDelegate.onStop();
        super.onStop();
    }
}
