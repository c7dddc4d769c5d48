/*
 * Abstract fragment base that inflates the subclass layout, supplies a LazyFragmentPageDelegate
 * tied to a fixed component id, and offers toast and view-lookup helpers. transformSchedulers
 * packages the inherited transformer() together with scheduler choice, so a subclass stream needs
 * one compose call. That call makes subscription happen on SchedulerProvider's io scheduler and
 * results arrive on its ui scheduler.
 */
package com.nd.ele.android.exp.core.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public abstract class BaseCoreFragment extends BaseEleFragment {

    public BaseCoreFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // A null parent means the layout root's own layout_ attributes are ignored.
        return layoutInflater.inflate(getLayoutId(), null);
    }

    /**
     * 获取LayoutId。由子类实现
     * @return LayoutId
     */
    protected abstract int getLayoutId();

    public void showMessage(String message) {
        CommonToast.show(getContext(), message);
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "com.nd.sdp.component.elearning-exam-player");
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Returns null when the fragment has no view yet or its view was destroyed.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    /**
     * Typical use is observable.compose(transformSchedulers()); each call builds a new
     * Transformer.
     */
    public <T> Observable.Transformer<T, T> transformSchedulers() {
        return new Observable.Transformer<T, T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<T> call(Observable<T> observable) {
                // transformer() is applied before observeOn, so its operators are not moved to the
                // ui scheduler; only what the caller chains after this compose observes on ui.
                return observable.compose(BaseCoreFragment.this.transformer())
                        .subscribeOn(SchedulerProvider.getInstance().io())
                        .observeOn(SchedulerProvider.getInstance().ui());
            }
        };
    }
}
