package com.nd.hy.android.ele.exam.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.ele.exam.data.common.ServiceKeys;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The base of the exam's pages: the layout of {@link #getLayoutId()}, its views, the exam's data
 * layer, and the page's requests run on the io scheduler and answered on the main thread while
 * the page lives; it waits for the exam's component to be ready.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    public DataLayer getDataLayer() {
        return ExamDataLayerHelper.INSTANCE.getDataLayer();
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return getView() == null ? null : (T) getView().findViewById(id);
    }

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
