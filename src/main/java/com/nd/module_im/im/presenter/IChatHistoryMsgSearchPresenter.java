package com.nd.module_im.im.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Searches a conversation's history messages by keyword and time.
 */
public interface IChatHistoryMsgSearchPresenter {
    void cancel();

    /** The page is gone: no result reaches it any more. */
    void onDestroy();

    boolean isGettingData();

    void searchHistoryMsg(String key, long start, int count, String startTime, String endTime);

    /** The search page: its conversation, and the messages found or the failure. */
    interface IView {
        void onSearchSuccess(List<ISDPMessage> messages);

        void onSearchFail();

        IConversation getConversation();
    }
}
