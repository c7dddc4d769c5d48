/*
 * Rx subscriber that ignores values and completion, and on error prints the trace and toasts any
 * non-empty message.
 */
package com.nd.pbl.pblcomponent.alert;

import android.text.TextUtils;

import com.nd.sdp.star.starmodule.util.ToastUtil;

import rx.Subscriber;

public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!TextUtils.isEmpty(e.getMessage())) ToastUtil.show(e.getMessage());
    }

    @Override
    public void onNext(T mAlarm) {

    }

}
