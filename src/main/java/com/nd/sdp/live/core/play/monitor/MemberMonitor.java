/*
 * Polls the chat room member count for a given bid through ChatRoomAccountDao and passes each
 * count to the IMemberChangeCallback on the Android main thread. If the stream fails, the error is
 * reported as -1. startAccountTimer starts polling only when no subscription is active, so
 * repeated calls never stack pollers. stopAccountTimer unsubscribes and clears the field, so a
 * later start can begin a fresh poll.
 */
package com.nd.sdp.live.core.play.monitor;

import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.dao.ChatRoomAccountDao;
import com.nd.sdp.live.core.play.monitor.callback.IMemberChangeCallback;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 聊天室人数变化
 */
public class MemberMonitor implements IMemberMonitor {
    private static final String TAG = MemberMonitor.class.getSimpleName();
    /**
     * Null or unsubscribed means no polling is running; it is the only state the two timer methods
     * share.
     */
    private Subscription mChatRoomAccountSubscription;
    private ChatRoomAccountDao chatRoomAccountDao = new ChatRoomAccountDao();
    private IMemberChangeCallback mMemberChangeCallback;

    public MemberMonitor(IMemberChangeCallback mMemberChangeCallback) {
        this.mMemberChangeCallback = mMemberChangeCallback;
    }

    @Override
    public void startAccountTimer(String bid) {
        // A poll that is still live is left alone, so the bid passed on a repeat call is ignored
        // until stopAccountTimer or an error ends the current poll.
        if (mChatRoomAccountSubscription == null || mChatRoomAccountSubscription.isUnsubscribed()) {
            if (mChatRoomAccountSubscription != null && !mChatRoomAccountSubscription.isUnsubscribed()) {
                mChatRoomAccountSubscription.unsubscribe();
            }
            // The interval is read from config at each start, so a changed setting only applies to
            // polls started afterwards.
            int memberAccountRequestInterval = SmartLiveComConfig.getsSmartLiveMemberAccountRequestInterval();
            AppDebugUtils.logd(TAG, "聊天室人数-轮询间隔：" + memberAccountRequestInterval);
            mChatRoomAccountSubscription = chatRoomAccountDao
                    .getObservableByPolling0(memberAccountRequestInterval, bid)
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            AppDebugUtils.logd(TAG, "聊天室人数-结束人数轮询");
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After onError the subscription is already unsubscribed, so the next
                            // startAccountTimer call passes the guard and restarts polling.
                            if (mMemberChangeCallback != null) {
                                mMemberChangeCallback.onMemberChange(-1);
                            }
                        }

                        @Override
                        public void onNext(Integer integer) {
                            if (mMemberChangeCallback != null) {
                                mMemberChangeCallback.onMemberChange(integer);
                            }
                        }
                    });
        }
    }

    @Override
    public void stopAccountTimer() {
        if (mChatRoomAccountSubscription != null) {
            mChatRoomAccountSubscription.unsubscribe();
            // Clearing the field as well as unsubscribing lets the start guard treat the monitor
            // as idle.
            mChatRoomAccountSubscription = null;
        }
    }
}
