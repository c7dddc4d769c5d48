/*
 * Schedules a refresh 300 ms ahead and then asks the attached PostRefreshCallback to refresh. The
 * timer runs on a new thread, completion is delivered on the Android main thread, and the
 * subscription goes into the inherited subscriptions collection.
 */
package com.nd.schoollife.ui.post.delay;

import com.nd.schoollife.ui.common.base.BasePresenter2;
import com.nd.schoollife.ui.post.callback.PostRefreshCallback;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @对象名: PostDelayPresenter
 * @描述: 延迟刷新Presenter
 */
public class PostDelayPresenter extends BasePresenter2<PostRefreshCallback> {

    public PostDelayPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void scheduleRefresh() {
        // timer emits a single value after 300 ms and then completes, so the refresh is done in
        // onCompleted and onNext has nothing to do. Each call starts its own timer, so two quick
        // calls refresh twice.
        Subscription subscription = Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The callback is looked up when the timer fires, not when it is
                        // scheduled. If it has been cleared by then, nothing happens.
                        if (getCallback() != null) {
                            getCallback().onRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
        subscriptions.add(subscription);
    }
}
