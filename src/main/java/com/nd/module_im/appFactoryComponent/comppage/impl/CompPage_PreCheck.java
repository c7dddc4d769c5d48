/*
 * Template for pages that must pass an asynchronous check before opening. goPage subscribes to
 * preCheck, moves the result to the main thread, and routes it. A true result calls
 * doOnAllowGoPage, false calls doOnNotAllowGoPage, and an error calls onPreCheckError. By default
 * the check always allows, and errors also lead to the allowed path, so only an explicit false
 * blocks navigation.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 页面跳转预操作
 */
public abstract class CompPage_PreCheck extends CompPage_Base {

    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        // The result is observed on the main thread so that subclasses can start activities and
        // show toasts directly.
        preCheck(context, pageUri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onPreCheckError(context, pageUri, e);
                    }

                    @Override
                    public void onNext(Boolean isAllowGo) {
                        // Each emitted value triggers one dispatch, so a check that emits twice
                        // would run the page logic twice.
                        if (isAllowGo) {
                            doOnAllowGoPage(context, pageUri);
                        } else {
                            doOnNotAllowGoPage(context, pageUri);
                        }
                    }
                });
    }

    /**
     * 前置校验
     *
     * @return 是否允许页面跳转
     */
    protected Observable<Boolean> preCheck(Context context, PageUri pageUri) {
        // Allows navigation immediately; subclasses override this to add a real check.
        return Observable.just(true);
    }

    /**
     * 页面跳转前置条件错误回调
     */
    protected void onPreCheckError(Context context, PageUri pageUri, Throwable throwable) {
        // A failed check does not block the page; it proceeds as if allowed.
        doOnAllowGoPage(context, pageUri);
    }

    /**
     * 页面流程实现
     */
    protected abstract void doOnAllowGoPage(Context context, PageUri pageUri);

    /**
     * 不允许跳转时回调
     */
    protected void doOnNotAllowGoPage(Context context, PageUri pageUri) {
    }
}
