package com.nd.hy.android.e.exam.center.main.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.e.exam.center.data.common.ServiceKeys;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.SchedulerFactory;
import com.nd.hy.android.e.exam.center.main.view.inject.DataLayerHelper;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The base of the exam center's fragments: their layout, views, messages, data layer, and the
 * schedulers their requests run on. A page starts once the exam center component is ready.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    public DataLayer getDataLayer() {
        return DataLayerHelper.INSTANCE.getDataLayer();
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        onHandleReadyResume();
    }

    /** Runs each time the page is resumed once it is ready. */
    public void onHandleReadyResume() {
    }

    protected void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int id) {
        showMessage(getString(id));
    }

    /**
     * Null when called before the view exists or after it is gone; the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, bound to the page's life.
     */
    public <T> Observable.Transformer<T, T> transformSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.compose(BaseFragment.this.<T>transformer())
                        .subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, ServiceKeys.COMPONENT_ID);
    }
}
