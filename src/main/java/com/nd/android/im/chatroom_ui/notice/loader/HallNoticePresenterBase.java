/*
 * Shared state for hall-notice presenters: the view to notify and the one running notice
 * subscription. release() stops the subscription and detaches the view.
 */
package com.nd.android.im.chatroom_ui.notice.loader;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_ui.notice.HallNoticePresenter;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import rx.Subscription;

/**
 * 匿名聊天室公告-presenter
 */
public abstract class HallNoticePresenterBase implements HallNoticePresenter {

    /**
     * Set to null by release(), so subclasses must null-check before every use.
     */
    protected  NoticeView view;
    /**
     * Package-private so the subclass can assign its load and test whether one is still running.
     */
    Subscription subscription;

    /**
     * 指定view构造函数-即实际要展示在ui上的组件
     * @param view  实际要展示在组件
     */
    HallNoticePresenterBase(@NonNull NoticeView view) {
        this.view = view;
    }

    /**
     * @param subscription 判断该实体是否已订阅
     */
    private void unsubscribeIfActive(Subscription subscription) {
        // Unsubscribes only a live subscription, so a null or finished one is skipped.
        if (RxJavaUtils.isSubscribed(subscription)) {
            subscription.unsubscribe();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        unsubscribeIfActive(subscription);
        // Clearing the view makes a later loadNotice return early and stops pending callbacks from
        // reaching a dead view.
        view = null;
    }
}
