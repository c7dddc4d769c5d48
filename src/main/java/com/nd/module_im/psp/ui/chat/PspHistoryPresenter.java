package com.nd.module_im.psp.ui.chat;

import android.content.Context;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 用于加载公众号消息记录的Presenter
 */
public interface PspHistoryPresenter {
    /**
     * 用于加载公众号消息记录的View
     */
    interface PspHistoryView{
        /**
         * 获取公众号Uri
         * @return 公众号Uri
         */
        String getContactUri();

        /**
         * 获取groupId
         * @return groupId
         */
        long getGroupId();

        /**
         * 加载消息成功，应该展示这些消息
         * @param messages 消息
         */
        void onMessagesLoaded(List<ISDPMessage> messages);

        /**
         * 加载异常，应给予错误提示
         * @param throwable 异常信息
         */
        void onLoadError(Throwable throwable);

        /**
         * Used to check network availability before a load is started.
         */
        Context getContext();
    }

    /**
     * 加载公众号消息
     * @param messageId 起始消息id；为0时不指定起始id
     * @param count 想获取的信息条数，实际条数可能小于等于此值
     */
    void loadMessages(long messageId, int count);

    /**
     * 取消订阅
     */
    void cancelLoad();
}
