/*
 * Warms up the bundled QTI player page by creating a WebView on the main thread and loading the
 * local asset into it, so callers on any thread can start the warm-up. The WebView is not kept
 * after the method returns.
 */
package com.nd.ele.android.exp.core.common.helper;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.ele.android.exp.core.common.utils.LanguageUtils;
import com.nd.hy.android.webview.library.WebViewDelegate;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * WebView Helper
 */

public class WebViewHelper {

    /**
     * 预加载 qti-player
     */
    @AnyThread
    public static void prepareQtiPlayer(final Context context) {
        // subscribeOn with the main-thread scheduler makes the OnSubscribe body run on the main
        // thread, which WebView creation needs. The subscriber is never sent items, so the success
        // action stays empty and only a thrown error reaches the stack-trace handler.
        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                prepareQtiPlayerMainThread(context);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });


    }


    @MainThread
    private static void prepareQtiPlayerMainThread(Context context) {
        WebView webView = new WebView(context);

        WebViewDelegate.target(webView).defaultSettings()
                .disableZoom()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                }).go("file:///android_asset/ele/exp/core/qti-player/index.html?i=0");

        // Called after the WebView is created, so the application context's locale is set once
        // that creation has taken place.
        LanguageUtils.setApplicationContextLocaleSinceAPI24(context);
    }
}
