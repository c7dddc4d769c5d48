package com.nd.module_im.im.viewmodel;

import android.support.annotation.NonNull;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Observable;

/**
 * 最近会话列表提供者接口类
 */
public interface RecentConversationsProvider {
    /**
     * 获取所有会话列表
     * @return 返回会话列表
     */
    @NonNull
    Observable<List<IConversation>> getAllConversations();

    /**
     * 获取最近会话列表
     * @return 返回最近会话列表
     */
    @NonNull
    Observable<List<IRecentConversation>> getRecentConversations();

    /**
     * 获取最近折叠会话列表
     * @return 返回最近折叠会话列表
     */
    @NonNull
    Observable<List<IRecentConversation>> getFoldedRecentConversations();
}
