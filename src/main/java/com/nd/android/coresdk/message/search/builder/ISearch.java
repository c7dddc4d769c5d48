/*
 * Declares the chainable search options; each returns T so calls can be chained, and FILTER fixes
 * the filter type an implementation accepts.
 */
package com.nd.android.coresdk.message.search.builder;

public interface ISearch<T, FILTER> {
    /**
     * 在指定的聊天中搜索历史消息
     *
     * @param conversationId 指定的聊天会话id
     */
    T inConversation(String conversationId);

    /**
     * 到服务端去搜索历史消息
     */
    T fromServer();

    /**
     * 搜索该时间之前的消息
     */
    T before(long millis);

    /**
     * 分页size
     */
    T limit(int sizePerPage);

    /**
     * 跳页
     */
    T offset(long offsetCursor);

    /**
     * 过滤
     */
    T filter(FILTER messageFilter);
}
