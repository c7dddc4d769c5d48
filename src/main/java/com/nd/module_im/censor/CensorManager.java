/*
 * Wraps the SDK word censor so callers get their original text back when it passes and an error
 * when it does not. Both methods send the text to WordCensorSDK with "*" as the second argument,
 * then flatMap each result into a small observable. A CensorWithNotify result that reports a
 * forbidden word becomes onError with a CensorException, while any other result emits the
 * unchanged input and completes. Any altered text the SDK may hold in its result is never emitted.
 * One eagerly created instance is shared through getInstance.
 */
package com.nd.module_im.censor;

import nd.sdp.android.im.sdk.censor.WordCensorSDK;
import nd.sdp.android.im.sdk.censor.result.BaseCensorResult;
import nd.sdp.android.im.sdk.censor.result.CensorException;
import nd.sdp.android.im.sdk.censor.result.CensorWithNotify;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 文字敏感词过滤工具类
 */

public class CensorManager {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static CensorManager instance = new CensorManager();

    public static CensorManager getInstance() {
        return instance;
    }

    private CensorManager() {
    }


    /**
     * 敏感字检测，
     *
     * @param title 待检测的标题
     * @return 如果命中返回Subscribe的onError，否则返回原来title
     */
    public Observable<String> censorTitle2(final String title) {

        return WordCensorSDK.getInstance()
                .censorTitle(title, "*")
                .flatMap(new Func1<BaseCensorResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseCensorResult result) {
                        return checkCensorResult(result);
                    }

                    public Observable<String> checkCensorResult(BaseCensorResult result) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                emitResult(subscriber);
                            }

                            public void emitResult(Subscriber<? super String> subscriber) {
                                // Only a CensorWithNotify that reports a forbidden word fails. A
                                // plain BaseCensorResult, or one without forbidden words, passes,
                                // so a clean title "Hello" comes out as "Hello" followed by
                                // completion.
                                if (result instanceof CensorWithNotify
                                        && ((CensorWithNotify) result).isContainForbidWord()) {
                                    // A hit ends the stream through onError with a
                                    // CensorException, and no title is emitted.
                                    subscriber.onError(new CensorException(10001,
                                                                           ""));

                                } else {
                                    // Emits the caller's own title, not anything taken from the
                                    // SDK result.
                                    subscriber.onNext(title);
                                    subscriber.onCompleted();
                                }

                            }
                        });
                    }
                });
    }

    /**
     * 敏感字检测
     *
     * @param content 待检测的内容
     * @return 如果命中返回Subscribe的onError，否则返回原来content
     */
    public Observable<String> censorContent2(final String content) {

        // Mirrors censorTitle2 step for step, but submits the text through censorContent.
        return WordCensorSDK.getInstance()
                .censorContent(content, "*")
                .flatMap(new Func1<BaseCensorResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(BaseCensorResult result) {
                        return checkCensorResult(result);
                    }

                    public Observable<String> checkCensorResult(BaseCensorResult result) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                emitResult(subscriber);
                            }

                            public void emitResult(Subscriber<? super String> subscriber) {
                                // A hit fails the stream before any onNext, so subscribers learn
                                // of it only in onError.
                                if (result instanceof CensorWithNotify
                                        && ((CensorWithNotify) result).isContainForbidWord()) {
                                    subscriber.onError(new CensorException(10001,
                                                                           ""));

                                } else {
                                    // Passing content yields exactly one onNext with the untouched
                                    // input, followed by onCompleted.
                                    subscriber.onNext(content);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                });

    }


}
