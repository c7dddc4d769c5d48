package com.nd.sdp.android.module.mutual.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesFragment;
import com.nd.sdp.android.module.mutual.util.EleCommonErrorTipsUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the study tab's pages: the layout (getLayoutId) is inflated and its views bound
 * (initView) when the view is made, afterCreate runs once the e-learning application is ready, and
 * onReadyResume runs on each resume after that.
 */
public abstract class BaseStudyFragment extends AbsRxHermesFragment {

    private boolean mCreated;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mRootView;
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        super.callback(savedInstanceState);
        mCreated = true;
        if (isResumed()) {
            onReadyResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCreated) {
            onReadyResume();
        }
    }

    /** The page is resumed and created. */
    protected void onReadyResume() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    /** The request runs on a worker thread, answers on the main thread and ends with the page. */
    protected <T> Observable<T> bind(Observable<T> observable) {
        return bindLifecycle(observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected void showSnackBar(Throwable throwable) {
        showSnackBar(EleCommonErrorTipsUtil.GetBizError(throwable).getMessage());
    }

    protected void showSnackBar(String message) {
        if (getView() != null && !TextUtils.isEmpty(message)) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
