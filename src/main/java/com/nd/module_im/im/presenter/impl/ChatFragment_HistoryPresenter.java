/*
 * Loads pages of history messages for the view's conversation, which the constructor captures
 * once. getMoreMessages maps a direction flag onto the SDK history query and runs it on an IO
 * thread. It delivers the result to the view on the main thread, or null on an error or when there
 * is no conversation. Only one query is live at a time, and quit cancels it.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.annotation.NonNull;

import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatFragment_HistoryPresenter implements IChatFragment_HistoryPresenter {
    private IView mView;
    private Subscription mGetMsgSub;
    private IConversation mConversation;

    public ChatFragment_HistoryPresenter(@NonNull IView view) {
        mView = view;
        mConversation = mView.getConversation();
    }

    @Override
    public void getMoreMessages(long msgId, int pageSize, boolean isForward) {
        if (mConversation == null) {
            mView.onMessageGet(null);
            return;
        }

        // A new request cancels the previous one, so an older page cannot arrive after a newer
        // one.
        if(mGetMsgSub != null) {
            mGetMsgSub.unsubscribe();
        }

        int from;
        if (isForward) {
            // Forward paging starts one past the given id with from 0; for example, 100 becomes
            // 101, while an id of 0 stays 0.
            msgId = msgId == 0 ? 0 : msgId + 1;
            from = 0;
        }
        else {
            // Backward paging keeps msgId as given and passes from 1.
            from = 1;
        }

        mGetMsgSub = mConversation.getHistoryMessages(msgId, pageSize, from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IConversation.QueryHistoryResult>() {
                   @Override
                   public void call(IConversation.QueryHistoryResult result) {
                       Logger.d("getHitoryMessages", "subscribeOn:" + result);
                       mView.onMessageGet(result);
                   }
               },
               new Action1<Throwable>() {
                   @Override
                   public void call(Throwable throwable) {
                       Logger.d("getHistoryMessages", "Throwable:" + throwable.getMessage());
                       // Errors reach the view as null, the same signal sent when there is no
                       // conversation.
                       mView.onMessageGet(null);
                   }
               });
    }

    @Override
    public void quit() {
        if (mGetMsgSub != null) {
            mGetMsgSub.unsubscribe();
        }
    }
}
