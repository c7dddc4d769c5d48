/*
 * Loads the user's message-notification settings and reads or switches the group recommend
 * feature, delivering results to the view on the main thread. loadConfig zips five setting
 * observables from MsgNotifyConfig into one map keyed by that class's constants. The two
 * group-recommend methods call GroupManager's recommend function and wrap the call in a pending
 * indicator. Those two null-check the view before each view call; loadConfig does not. Every
 * subscription goes into one composite, and destroy clears it. Clearing cancels pending work but
 * leaves the composite usable for later calls.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.MsgNotifyConfig;
import com.nd.module_im.im.presenter.IComCfgPresenter;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.group.GroupManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func5;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 公用配置Presenter实现类
 */
public class ComCfgPresenter implements IComCfgPresenter {
    private IView mView;

    /**
     * Shared by all three loaders, so destroy can cancel whatever is still pending.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public ComCfgPresenter(IView v) {
        this.mView = v;
    }

    @Override
    public void loadConfig() {
        // zip emits only once each of the five sources has produced a value, pairing them by
        // position. If any source fails, the whole load ends in onError, which only prints the
        // stack trace.
        Subscription subscription = Observable.zip(
                MsgNotifyConfig.getInstance().getNewMsgNotify(),
                MsgNotifyConfig.getInstance().getVoiceRemind(),
                MsgNotifyConfig.getInstance().getVibrateRemind(),
                MsgNotifyConfig.getInstance().getSpellCheck(),
                MsgNotifyConfig.getInstance().getMsgBubbleAnimation(),
                new Func5<Boolean, Boolean, Boolean, Boolean, Boolean, Map<String, Boolean>>() {
                    @Override
                    public Map<String, Boolean> call(Boolean newMsgNotifyConfig, Boolean voiceRemind,
                                                     Boolean vibrate, Boolean spellConfig, Boolean msgBubbleAnimation) {
                        Map<String, Boolean> resultMap = new HashMap<>();
                        resultMap.put(MsgNotifyConfig.NEW_MSG_NOTIFY_KEY, newMsgNotifyConfig);
                        // The voice-remind value is stored under SILENT_KEY, so readers of the map
                        // must use that key for it.
                        resultMap.put(MsgNotifyConfig.SILENT_KEY, voiceRemind);
                        resultMap.put(MsgNotifyConfig.VIBRATE_KEY, vibrate);
                        resultMap.put(MsgNotifyConfig.SPELL_CHECK_KEY, spellConfig);
                        resultMap.put(MsgNotifyConfig.MSG_BUBBLE_ANIMATION_KEY, msgBubbleAnimation);
                        return resultMap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Map<String, Boolean> stringBooleanMap) {
                        // Receives the map with all five keys present; the view is not
                        // null-checked here, unlike in the other two methods.
                        mView.onLoadConfigSucs(stringBooleanMap);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getGroupRecommendStatus() {
        if (mView != null) {
            // Shows a loading hint that onCompleted or onError later dismisses.
            mView.showPending(R.string.im_chat_loading);
        }

        // The current enabled state is pushed to the switch through onNext. A failure only
        // dismisses the hint and prints the error.
        Subscription subscription = GroupManager.getInstance().getRecommendFunction().isEnable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissPending();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissPending();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (mView != null) {
                            mView.setGroupRecommendSwitch(aBoolean);
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void setGroupRecommendStatus(final boolean checked) {
        if (mView != null) {
            // Shows a processing hint for the duration of the switch call.
            mView.showPending(R.string.im_chat_dealing);
        }

        Observable<Boolean> observable;
        // For example, checked true calls enable() and false calls disable().
        if (checked) {
            observable = GroupManager.getInstance().getRecommendFunction().enable();
        } else {
            observable = GroupManager.getInstance().getRecommendFunction().disable();
        }

        Subscription subscription
                = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissPending();
                            // The switch is set from the requested value on completion; the
                            // Boolean emitted in onNext is ignored.
                            mView.setGroupRecommendSwitch(checked);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissPending();
                            mView.toast(R.string.im_chat_operation_failed);
                            // After the failure toast, the view is asked to reverse its switch.
                            mView.reverseGroupRecommendSwitch();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void destroy() {
        // clear unsubscribes every held subscription yet keeps the composite open, so this
        // presenter can still start new loads afterwards.
        mCompositeSubscription.clear();
    }
}
