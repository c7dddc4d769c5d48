package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.data.RestoreUtil;

import rx.Observable;

/**
 * The base of the e-learning fragments: the arguments fill the {@link
 * com.nd.hy.android.commons.data.Restore} fields, createView makes the root view, and afterCreate
 * runs once the application is ready, with the page's streams bound to its lifecycle.
 */
public abstract class AbsRxHermesFragment extends Fragment implements ICallback<Bundle> {

    protected View mRootView;
    protected LayoutInflater mInflater;
    protected RxPageDelegate mRxPageDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestoreUtil.loadState(getArguments(), this);
        mRxPageDelegate = generatePageDelegate();
        mRxPageDelegate.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = createView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected RxPageDelegate generatePageDelegate() {
        return new FragmentRxPageDelegate(this, this);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        return (T) mRootView.findViewById(id);
    }

    /** Starts a page from this fragment's activity. */
    protected Navigator nav() {
        return new Navigator(getActivity());
    }

    public <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return mRxPageDelegate.bindLifecycle(observable);
    }

    @Override
    public void onStart() {
        super.onStart();
        mRxPageDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRxPageDelegate.onResume();
    }

    @Override
    public void onPause() {
        mRxPageDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRxPageDelegate.onSave(outState);
    }

    @Override
    public void onStop() {
        mRxPageDelegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mRxPageDelegate.onDestroy();
        super.onDestroy();
    }
}
