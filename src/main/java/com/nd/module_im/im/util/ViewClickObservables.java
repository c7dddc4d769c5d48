/*
 * Wraps a view's clicks as an Observable that lets through at most one click per second.
 */
package com.nd.module_im.im.util;

import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ViewClickObservables {


    // 基于RX的按钮点击监听
    private static Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public static Observable<View> clicks(final View view) {
        return Observable.create(
                new Observable.OnSubscribe<View>() {

                    @Override
                    public void call(final Subscriber<? super View> subscriber) {
                        // Subscribing sets the view's click listener and replaces any listener set
                        // before.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subscriber.onNext(v);
                            }
                        });
                    }
                })
                .throttleFirst(1, TimeUnit.SECONDS, scheduler);
    }


}
