package com.nd.module_im.im.viewmodel;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 最近聊天相关工厂接口类
 */
public interface RecentConversationCreator {

    /**
     * 创建最近聊天
     * @param conversation sdk返回的会话对象
     * @return 最近会话对象
     * @throws RecentConversationFactory.CreateRecentConversationException 创建 RecentConversationException 异常
     */
	IRecentConversation create(IConversation conversation)
            throws RecentConversationFactory.CreateRecentConversationException;
}
