package com.nd.module_im.im.presenter;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The presenter of the chat history page: more messages around a message, and the page it shows them on.
 */
public interface IChatFragment_HistoryPresenter {
    void quit();

    void getMoreMessages(long firstMessageId, int pageCount, boolean isReverse);

    interface IView {
        IConversation getConversation();

        void onMessageGet(IConversation.QueryHistoryResult result);
    }
}
