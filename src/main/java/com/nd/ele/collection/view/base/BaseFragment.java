/*
 * Base fragment for the collection screens. It inflates the subclass layout and injects mDataLayer
 * in afterCreate. It offers shortcuts for the collection service, view lookup and toasts.
 * transformSchedulers gives presenters and subclasses one composable step that applies the base
 * transformer, runs work on the IO scheduler and delivers results on the main thread.
 */
package com.nd.ele.collection.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.ele.collection.service.protocol.DataLayer;
import com.nd.ele.collection.view.inject.component.AppComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    DataLayer mDataLayer;

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * mDataLayer is set only after afterCreate runs, so calling this earlier throws
     * NullPointerException.
     */
    public DataLayer.CollectionService getCollectionService() {
        return mDataLayer.getCollectionService();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent ignores the layout params of the root element in the layout
        // file.
        return inflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AppComponent.Instance
                .get()
                .inject(this);
    }

    @Override
    protected
    @NonNull
    RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "com.nd.sdp.component.e101-collection");
    }

    /**
     * The order matters: transformer() is composed first, then subscribeOn puts the upstream work
     * on the IO scheduler, and observeOn moves every emission to the main thread so subscribers
     * can touch views.
     */
    public <T> Observable.Transformer<T, T> transformSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.compose(transformer())
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    protected <T> T findView(int id) {
        // Returns null before the fragment view exists or after it is destroyed; the cast is
        // unchecked, like in BaseCompatActivity.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    protected void showMessage(int id) {
        // Resolves the string resource id and then shows it through the String overload.
        showMessage(getString(id));
    }
}
