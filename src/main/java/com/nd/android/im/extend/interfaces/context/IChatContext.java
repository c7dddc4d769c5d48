package com.nd.android.im.extend.interfaces.context;

import android.support.v7.widget.RecyclerView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天界面提供的一些方法公开给外部扩展组件使用
 */
public interface IChatContext extends IContext{
    /**
     * 获取聊天会话id
     * @return id的描述
     */
    String getConversationId();

    /**
     * 聊天列表Scroll到指定消息, 这个Api和正常Scroll的表现是不一样, 优先展示的是这条消息, 也就是消息会尽量展示在屏幕的中央
     * @param message 要定位的消息
     * @return 是否成功定位到这条消息
     */
    boolean scrollTo(ISDPMessage message, RecyclerView.OnScrollListener... onScrollListeners);
}
