package com.nd.ele.android.note.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.note.service.NoteDataLayer;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;

/**
 * The note pages' fragment: its layout, its views, the note services and the schedulers of their
 * requests (work on io, results on the main thread, bound to the page's life).
 */
public abstract class BaseFragment extends BaseEleFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected
    @NonNull
    RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "com.nd.sdp.component.ele-note");
    }

    public NoteDataLayer getDataLayer() {
        return NoteDataLayer.getInstance();
    }

    public <T> Observable.Transformer<T, T> transformSchedulers() {
        return applyIoSchedulers();
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }
}
