/*
 * Loads pages of history messages through the SDK's two-argument history query and otherwise works
 * like the newer history presenter. It takes the conversation once from the view, runs the query
 * on an IO thread and delivers the result, or null, on the main thread. The next call or quit
 * cancels the single live request.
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

public class ChatFragment_HistoryPresenterOld implements IChatFragment_HistoryPresenter {
    private IView mView;
    private Subscription mGetMsgSub;
    private IConversation mConversation;

    public ChatFragment_HistoryPresenterOld(@NonNull IView view) {
        mView = view;
        mConversation = mView.getConversation();
    }

    @Override
    public void getMoreMessages(long firstMessageId, int pageCount, boolean isReverse) {
        if (mConversation == null) {
            mView.onMessageGet(null);
            return;
        }

        // Reverse paging starts at the given id; otherwise the start moves ahead by one page, so
        // id 50 with 20 per page starts at 70.
        long localIdFrom = isReverse ? firstMessageId : firstMessageId + pageCount;

        // Cancelling first keeps a late result from an earlier request from reaching the view.
        if(mGetMsgSub != null) {
            mGetMsgSub.unsubscribe();
        }

        mGetMsgSub = mConversation.getHistoryMessages(localIdFrom, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IConversation.QueryHistoryResult>() {
                   @Override
                   public void call(IConversation.QueryHistoryResult result) {
                       Logger.d("getHistoryMessages", "subscribeOn:" + result);
                       mView.onMessageGet(result);
                   }
               },
               new Action1<Throwable>() {
                   @Override
                   public void call(Throwable throwable) {
                       Logger.d("getHistoryMessages", "Throwable:" + throwable.getMessage());
                       // A failed query reports null to the view, just as a missing conversation
                       // does.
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
