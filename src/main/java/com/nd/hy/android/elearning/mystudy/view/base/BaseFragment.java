package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The base of my study's pages: the layout (getLayoutId) is inflated, afterCreate runs once my
 * study is ready (its lazy start, "emylearn"), with the REST client injected.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    ClientApi mClientApi;

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "emylearn");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        if (EleMyStudyManagerComponent.Instance.get() != null) {
            EleMyStudyManagerComponent.Instance.get().inject(this);
        }
        super.callback(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /** The stream works on a worker thread, answers on the main thread and ends with the page. */
    public <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(SchedulerFactory.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(BaseFragment.this.<T>transformer());
            }
        };
    }

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showSnackBar(String message) {
        if (getView() != null && !TextUtils.isEmpty(message)) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    protected void showSnackBar(Throwable throwable) {
        showSnackBar(throwable == null ? null : throwable.getMessage());
    }

    /** Colours the tab bar with the skin's second-line navigation colours. */
    protected void doSkinLoader(TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.setSelectedTabIndicatorColor(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_line_color));
            tabLayout.setTabTextColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_color),
                    CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        }
    }
}
