package com.nd.android.im.chatroom_ui.notice;

import android.content.Context;

import com.nd.android.im.chatroom_sdk.sdk.bean.ChatHallNotice;

/**
 * 匿名聊天室公告-presenter-接口
 */
public interface HallNoticePresenter {
    /**
     *
     * View层接口
     *
     */
    interface NoticeView {
        /** 获取聊天室公告（网络）成功
         *
         * @param notice 公告实体
         */
        void getNoticeSuccess(ChatHallNotice notice);
        /** 获取缓存key
         *
         * @param key 当前uri
         * @return 缓存key
         */
        String getPreferenceKey(String key);
    }

    /**
     * 获取聊天室公告信息（网络、缓存）
     * 处理网络返回内容和缓存内容
     * @param context 上下文
     */
    void loadNotice(Context context);

    /** 释放资源
     */
    void release();
}
