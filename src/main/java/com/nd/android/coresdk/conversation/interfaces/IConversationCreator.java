package com.nd.android.coresdk.conversation.interfaces;

import com.nd.android.coresdk.conversation.ConversationBean;

/**
 * 会话创建器
 */
public interface IConversationCreator {
    /**
     * @return 该创造器可以创造的会话的类型
     */
    int getConversationType();

    /**
     * @param bean 会话数据
     * @return 会话实例
     */
    IIMConversation createConversation(ConversationBean bean);
}
