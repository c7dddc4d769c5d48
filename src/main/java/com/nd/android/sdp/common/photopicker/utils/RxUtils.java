package com.nd.android.sdp.common.photopicker.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public final class RxUtils {

    private RxUtils() {
    }

    /**
     * The view's clicks, a second within half a second of one dropped.
     */
    public static Observable<View> getClickObservable(final View view) {
        return RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).map(new Func1<Void, View>() {
            @Override
            public View call(Void aVoid) {
                return view;
            }
        });
    }
}
