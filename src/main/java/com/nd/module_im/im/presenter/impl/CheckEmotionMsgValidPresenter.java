/*
 * Decides whether a picture message holding an emotion may be forwarded, and reports the answer to
 * the view. Without the smiley mall module the answer is true at once. Otherwise the emotion code
 * is taken from the original picture URL and sent as a synchronous app-factory event on an IO
 * thread. The "available" and "message" entries of the first reply map are then read on the main
 * thread. Only one check is kept alive at a time: a new check or cancel unsubscribes the one in
 * flight. Progress is shown before the asynchronous check and dismissed when it completes or
 * fails.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.presenter.ICheckEmotionMsgValidPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检查表情消息是否有效的presenter
 */

public class CheckEmotionMsgValidPresenter implements ICheckEmotionMsgValidPresenter {
    /**
     * Key under which the emotion code is put into the event parameters.
     */
    private final static String KEY_CODE = "code";
    /**
     * Reply key for the forwardable flag.
     */
    private final static String KEY_AVALIABLE = "available";
    /**
     * Reply key for the tip text handed to the view.
     */
    private final static String KEY_TIP = "message";
    /**
     * Holds the check in flight, or null when none is running.
     */
    private Subscription mCheckForwardSub;
    private IView mView;

    public CheckEmotionMsgValidPresenter(IView view) {
        mView = view;
    }

    /**
     * 检测表情是否可转发
     */
    @Override
    public void checkForward(final Context context, final IPictureMessage message) {
        if(!IMComConfig.hasSmileyMall()) {  // 如果没有表情模块，直接认为有效
            mView.onGetCheckResult(context, message, true, null);
        } else {
            // Drops a previous check still running so its result can no longer reach the view
            // after this newer one.
            if (mCheckForwardSub != null) {
                mCheckForwardSub.unsubscribe();
            }
            mView.showProgress(context);
            mCheckForwardSub = Observable.create(new Observable.OnSubscribe<MapScriptable>() {
                @Override
                public void call(Subscriber<? super MapScriptable> subscriber) {
                    try {
                        String code = message.getOriPicture().getUrl().replace
                                ("smiley://", "");
                        MapScriptable mapScriptable = new MapScriptable();
                        mapScriptable.put(KEY_CODE, code);
                        // The event is fired synchronously, which is why the whole block runs on
                        // the IO thread.
                        MapScriptable[] cs = AppFactory.instance().triggerEventSync(context, "emotionmall_check_emotion_available_async", mapScriptable);
                        // A null or empty reply is passed on as null, which onNext treats as not
                        // available with no tip.
                        if (cs != null && cs.length > 0) {
                            subscriber.onNext(cs[0]);
                        } else {
                            subscriber.onNext(null);
                        }
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MapScriptable>() {
                        @Override
                        public void onCompleted() {
                            // Clearing the reference means a later checkForward or cancel has
                            // nothing to unsubscribe.
                            mCheckForwardSub = null;
                            mView.dismissProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mCheckForwardSub = null;
                            // The error is reported to the view before the progress is dismissed.
                            mView.onGetCheckResultError(context, e);
                            mView.dismissProgress();
                        }

                        @Override
                        public void onNext(MapScriptable mapScriptable) {
                            boolean available = false;
                            String tip = null;
                            if (mapScriptable != null) {
                                if (mapScriptable.containsKey(KEY_AVALIABLE)) {
                                    // Only a value whose text is "true", in any letter case,
                                    // counts as available. For example "1" stays false, and a
                                    // missing key leaves the default false.
                                    available = Boolean.valueOf(String.valueOf(mapScriptable.get(KEY_AVALIABLE)));
                                }
                                if (mapScriptable.containsKey(KEY_TIP)) {
                                    // The tip stays null when the key is absent; a stored null
                                    // value becomes the text "null" through String.valueOf.
                                    tip = String.valueOf(mapScriptable.get(KEY_TIP));
                                }
                            }
                            mView.onGetCheckResult(context, message, available, tip);
                        }
                    });
        }
    }

    @Override
    public void cancel() {
        // Unsubscribing suppresses both the result and the completion callbacks for the cancelled
        // check.
        if (mCheckForwardSub != null) {
            mCheckForwardSub.unsubscribe();
            mCheckForwardSub = null;
        }
    }
}
